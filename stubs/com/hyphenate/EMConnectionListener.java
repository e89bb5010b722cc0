// Stand-in for the Hyphenate chat SDK's EMConnectionListener: told when the chat session starts and ends.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
