/*
 * Stand-in for Umeng's feedback SDK (com.umeng.fb), which no registry serves: hands out the app's
 * default conversation, kept in the app's private storage. There is no feedback server here.
 */
package com.umeng.fb;

import android.content.Context;

import java.io.File;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public Conversation getDefaultConversation() {
        return new Conversation(new File(context.getFilesDir(), "umeng_fb_default_conversation.json"));
    }
}
