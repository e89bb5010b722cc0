// Stand-in for the Hyphenate chat SDK's EMMessage: a text message kept by the in-process chat server
// (see EMClient and EMChatManager).
package com.hyphenate.chat;

import java.io.Serializable;

public class EMMessage implements Serializable {

    public enum ChatType { Chat, GroupChat }

    String from;
    private final String to;
    private final String text;
    private ChatType chatType = ChatType.Chat;

    private EMMessage(String text, String to) {
        this.text = text;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(content, username);
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }
}
