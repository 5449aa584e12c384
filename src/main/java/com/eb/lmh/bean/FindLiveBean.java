package com.eb.lmh.bean;

/**
 * An item of the live and live notice lists. Its fields are read directly.
 */
public class FindLiveBean {
    /**
     * The fields are public and mutable, so any reader can change an item in place.
     */
    public String id;
    public String title;
    public String picUrl;
    public String anchorName;
}
