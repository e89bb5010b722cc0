// Stand-in for the EaseUI kit's EaseConstant: the argument keys and chat types of EaseChatFragment.
package com.hyphenate.easeui;

public class EaseConstant {

    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
    public static final int CHATTYPE_GROUP = 2;
}
