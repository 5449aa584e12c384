package com.eb.baselibrary.bean;

/**
 * Event posted on the default EventBus. The base activities hand it to handlerEventMessage and the
 * base fragments to handlerMessageEvent; receivers switch on getMessage().
 */
public class MessageEvent {
    private String message;
    /**
     * Fields other than message are optional. Unset ones stay null, false or 0.
     */
    private String id;
    private String id2;
    private boolean state;
    private int position;

    /**
     * A null message is stored as "", because receivers compare it with equals.
     */
    public MessageEvent(String message) {
        this.message = message == null ? "" : message;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId2() {
        return id2;
    }

    public void setId2(String id2) {
        this.id2 = id2;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * For "weChatPay" this is the pay result code, 0 meaning success.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
