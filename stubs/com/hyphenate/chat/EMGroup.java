// Stand-in for the Hyphenate chat SDK's EMGroup: a group of the in-process chat server (see EMGroupManager).
package com.hyphenate.chat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EMGroup implements Serializable {

    private final String groupId;
    final String name;
    final String description;
    private final String owner;
    final int maxUsers;
    final List<String> members = new ArrayList<String>();

    EMGroup(String groupId, String name, String description, String owner, int maxUsers) {
        this.groupId = groupId;
        this.name = name;
        this.description = description;
        this.owner = owner;
        this.maxUsers = maxUsers;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOwner() {
        return owner;
    }

    boolean hasMember(String user) {
        return owner.equals(user) || members.contains(user);
    }

    // The owner counts as one of maxUsers.
    boolean isFull() {
        return members.size() + 1 >= maxUsers;
    }
}
