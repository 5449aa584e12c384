// Stand-in for the Easemob helpdesk text message, kept in memory by ChatManager/Conversation:
// createTxtSendMessage(text, to), then ChatClient.getInstance().chatManager().sendMessage(msg).
package com.hyphenate.chat;

public class Message {

    private final String text;
    private final String to;
    private final long msgTime;
    private String from;

    private Message(String text, String to) {
        this.text = text;
        this.to = to;
        this.msgTime = System.currentTimeMillis();
    }

    public static Message createTxtSendMessage(String text, String to) {
        return new Message(text, to);
    }

    public String getText() {
        return text;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
