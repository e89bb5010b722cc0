// Stand-in for the Hyphenate chat SDK's EMOptions: the settings of the in-process chat server (see EMClient).
package com.hyphenate.chat;

public class EMOptions {

    private boolean acceptInvitationAlways = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }
}
