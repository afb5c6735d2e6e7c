/*
 * Stand-in for Umeng's feedback SDK (com.umeng.fb), which no registry serves: one reply of a
 * conversation, from the user or from the developer.
 */
package com.umeng.fb;

public class Reply {
    public static final String TYPE_USER_REPLY = "user_reply";
    public static final String TYPE_DEV_REPLY = "dev_reply";

    public final String content;
    public final String type;
    public final long createdAt;
    /** A user reply that no sync has sent yet. */
    boolean pending;

    Reply(String content, String type, long createdAt, boolean pending) {
        this.content = content;
        this.type = type;
        this.createdAt = createdAt;
        this.pending = pending;
    }
}
