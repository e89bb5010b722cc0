// Stand-in for the Hyphenate chat SDK's EMChatManager: the messages part of the in-process chat server
// (see EMClient). A sent message is stored in its conversation and handed to every message listener.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    // The conversations are read with the rest of the server's state in EMClient.init().
    public void loadAllConversations() {
    }

    // A group's conversation is the group's; a single chat's is shared by its two users.
    private static String key(EMMessage.ChatType type, String id, String user) {
        if (type == EMMessage.ChatType.GroupChat || user == null) {
            return id;
        }
        return user.compareTo(id) < 0 ? user + "|" + id : id + "|" + user;
    }

    public void sendMessage(EMMessage message) throws HyphenateException {
        synchronized (client) {
            String user = client.requireUser();
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                EMGroup group = client.state.groups.get(message.getTo());
                if (group == null) {
                    throw new HyphenateException(EMError.GROUP_INVALID_ID, "Group doesn't exist");
                }
                if (!group.hasMember(user)) {
                    throw new HyphenateException(EMError.GROUP_NOT_JOINED, "User is not in the group");
                }
            }
            message.from = user;
            String key = key(message.getChatType(), message.getTo(), user);
            List<EMMessage> list = client.state.conversations.get(key);
            if (list == null) {
                list = new ArrayList<EMMessage>();
                client.state.conversations.put(key, list);
            }
            list.add(message);
            client.save();
        }
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
    }

    // The messages of the logged-in user's conversation with a group or a user, oldest first.
    public List<EMMessage> getAllMessages(String id, EMMessage.ChatType type) {
        synchronized (client) {
            List<EMMessage> list = client.state.conversations.get(key(type, id, client.getCurrentUser()));
            return list == null ? new ArrayList<EMMessage>() : new ArrayList<EMMessage>(list);
        }
    }
}
