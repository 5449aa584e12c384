// Stand-in for the Easemob helpdesk ChatManager, written from this app's calls:
// getConversation(id) never returns null (a conversation is made on first use). sendMessage keeps
// the message in its conversation; nothing leaves the device.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChatManager {

    private final ChatClient client;
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();

    ChatManager(ChatClient client) {
        this.client = client;
    }

    public Conversation getConversation(String id) {
        synchronized (conversations) {
            Conversation conversation = conversations.get(id);
            if (conversation == null) {
                conversation = new Conversation(id);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public void sendMessage(Message message) {
        message.setFrom(client.currentUserName());
        getConversation(message.getTo()).addMessage(message);
    }
}
