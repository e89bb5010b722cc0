// Stand-in for the Hyphenate chat SDK's EMGroupManager: the groups part of the in-process chat server
// (see EMClient). Every call but loadAllGroups() needs a logged-in user.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

    public enum EMGroupStyle { EMGroupStylePublicOpenJoin }

    public static class EMGroupOptions {
        public int maxUsers = 200;
        public EMGroupStyle style = EMGroupStyle.EMGroupStylePublicOpenJoin;
    }

    private final EMClient client;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    private EMGroup group(String groupId) throws HyphenateException {
        EMGroup group = client.state.groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "Group doesn't exist");
        }
        return group;
    }

    private void add(EMGroup group, String user) throws HyphenateException {
        if (group.hasMember(user)) {
            return;
        }
        if (group.isFull()) {
            throw new HyphenateException(EMError.GROUP_MEMBERS_FULL, "Group is full");
        }
        group.members.add(user);
    }

    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                               EMGroupOptions option) throws HyphenateException {
        synchronized (client) {
            String owner = client.requireUser();
            // The SDK's server hands out group ids; here the id is the clock in milliseconds,
            // pushed past the last id so that two groups made in one millisecond still differ,
            // e.g. last id 1000 at time 1000 gives 1001.
            long id = Math.max(client.state.lastGroupId + 1, System.currentTimeMillis());
            client.state.lastGroupId = id;
            EMGroup group = new EMGroup(String.valueOf(id), groupName, desc, owner, option.maxUsers);
            for (String user : allMembers) {
                add(group, user);
            }
            client.state.groups.put(group.getGroupId(), group);
            client.save();
            return group;
        }
    }

    public void joinGroup(String groupId) throws HyphenateException {
        synchronized (client) {
            String user = client.requireUser();
            add(group(groupId), user);
            client.save();
        }
    }

    // A member invites; the invitees join at once only where invitations are accepted without asking.
    public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws HyphenateException {
        synchronized (client) {
            String user = client.requireUser();
            EMGroup group = group(groupId);
            if (!group.hasMember(user)) {
                throw new HyphenateException(EMError.GROUP_NOT_JOINED, "User is not in the group");
            }
            if (client.options.getAcceptInvitationAlways()) {
                for (String invitee : beInvitedUsernames) {
                    add(group, invitee);
                }
                client.save();
            }
        }
    }

    public void addUsersToGroup(String groupId, String[] newmembers) throws HyphenateException {
        synchronized (client) {
            String user = client.requireUser();
            EMGroup group = group(groupId);
            if (!group.getOwner().equals(user)) {
                throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "Only the owner can add members");
            }
            for (String member : newmembers) {
                add(group, member);
            }
            client.save();
        }
    }

    /**
     * The SDK fetches a fresh copy of the group over the network; this returns the stored group
     * object itself.
     */
    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        synchronized (client) {
            client.requireUser();
            return group(groupId);
        }
    }

    // The groups are read with the rest of the server's state in EMClient.init().
    public void loadAllGroups() {
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        synchronized (client) {
            String user = client.requireUser();
            List<EMGroup> joined = new ArrayList<EMGroup>();
            for (EMGroup group : client.state.groups.values()) {
                if (group.hasMember(user)) {
                    joined.add(group);
                }
            }
            return joined;
        }
    }
}
