// Stand-in for the Easemob helpdesk official account of a conversation, written from this app's
// calls (Conversation.officialAccount().getName()).
package com.hyphenate.chat;

public class OfficialAccount {

    private final String name;

    public OfficialAccount(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
