// Stand-in for the Easemob helpdesk ContentFactory, written from this app's calls:
// createVisitorTrack(String) and createOrderInfo(String) give an empty card to fill in.
package com.hyphenate.helpdesk.model;

public final class ContentFactory {

    private ContentFactory() {
    }

    public static VisitorTrack createVisitorTrack(String json) {
        // The json argument is ignored here. The SDK builds the card from it.
        return new VisitorTrack();
    }

    public static OrderInfo createOrderInfo(String json) {
        return new OrderInfo();
    }
}
