// Stand-in for the Easemob helpdesk order-card content, written from this app's calls
// (IMMessageHelper.createOrderInfo): chained title/orderTitle/desc/imageUrl/price setters, plus getters
// for a chat screen that shows the card.
package com.hyphenate.helpdesk.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String orderTitle;
    private String desc;
    private String imageUrl;

    OrderInfo() {
    }

    public OrderInfo title(String title) {
        this.title = title;
        return this;
    }

    public OrderInfo orderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
        return this;
    }

    public OrderInfo desc(String desc) {
        this.desc = desc;
        return this;
    }

    public OrderInfo imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    private String price;

    public OrderInfo price(String price) {
        this.price = price;
        return this;
    }

    public String getPrice() {
        return price;
    }
}
