// Stand-in for the Easemob helpdesk Conversation, written from this app's calls:
// officialAccount() is null (there is no service side to name the account) and the messages of
// the conversation are kept in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final String id;
    private final List<Message> messages = new ArrayList<>();

    Conversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    public OfficialAccount officialAccount() {
        return null;
    }

    public synchronized List<Message> getAllMessages() {
        return new ArrayList<>(messages);
    }

    synchronized void addMessage(Message message) {
        messages.add(message);
    }
}
