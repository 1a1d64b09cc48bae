/*
 * Holds custom permission name strings under a nested Permissions class, each prefixed with the
 * application id, for push messages, received messages and incoming calls.
 */
package com.jalnovia.banbanapp;

public final class PermissionConstants {
    public static final class Permissions {
        public static final String PUSH_MESSAGE_PERMISSION = "com.jalnovia.banbanapp.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG_PERMISSION = "com.jalnovia.banbanapp.permission.RECEIVE_MSG";
        public static final String INCOMING_CALL_PERMISSION = "com.jalnovia.banbanapp.permission.INCOMING_CALL";

    }
}
