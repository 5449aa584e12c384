package com.eb.lmh.bean;

/**
 * One cell of a home layout row.
 */
public class IndexLayoutBean {
    // Cell height in percent of the screen width.
    private float height;
    private String url;
    // 0 none, 1 brand, 2 activity, 3 web page, 4 goods.
    private int linkType;
    private String link;

    /**
     * Percent of the screen width, e.g. 50 on a 1080 px wide screen gives a 540 px tall cell.
     */
    public float getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    /**
     * An absent linkType reads as 0, which means none.
     */
    public int getLinkType() {
        return linkType;
    }

    public String getLink() {
        return link;
    }
}
