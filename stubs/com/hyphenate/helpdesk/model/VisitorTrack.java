// Stand-in for the Easemob helpdesk goods-card content, written from this app's calls
// (IMMessageHelper.createVisitorTrack): chained title/price/desc/imageUrl setters, plus getters for
// a chat screen that shows the card.
package com.hyphenate.helpdesk.model;

import java.io.Serializable;

public class VisitorTrack implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String price;
    private String desc;
    private String imageUrl;

    VisitorTrack() {
    }

    public VisitorTrack title(String title) {
        this.title = title;
        return this;
    }

    public VisitorTrack price(String price) {
        this.price = price;
        return this;
    }

    public VisitorTrack desc(String desc) {
        this.desc = desc;
        return this;
    }

    public VisitorTrack imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
