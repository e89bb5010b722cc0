/*
 * Groups permission name strings as constants inside the nested permission class.
 */
package com.example.mytu2;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.hyphenate.chatuidemo.permission.C2D_MESSAGE";

        public static final String JPUSH_MESSAGE = "com.example.mytu2.permission.JPUSH_MESSAGE";

        public static final String MIPUSH_RECEIVE = "com.hyphenate.chatuidemo.permission.MIPUSH_RECEIVE";
    }
}
