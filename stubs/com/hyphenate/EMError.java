// Stand-in for the Hyphenate chat SDK's EMError: the error codes that the in-process chat server
// (com.hyphenate.chat.EMClient) gives.
package com.hyphenate;

public class EMError {

    public static final int EM_NO_ERROR = 0;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_ALREADY_EXIST = 203;
    public static final int USER_NOT_FOUND = 204;
    public static final int INVALID_USER_NAME = 205;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    public static final int GROUP_INVALID_ID = 600;
    public static final int GROUP_NOT_JOINED = 602;
    public static final int GROUP_MEMBERS_FULL = 604;
    public static final int GROUP_PERMISSION_DENIED = 603;
}
