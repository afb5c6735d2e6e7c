/*
 * Stand-in for Umeng's feedback SDK (com.umeng.fb), which no registry serves: a conversation kept
 * as JSON in the app's private storage. A sync sends the pending user replies to that store and
 * brings back the developer replies, of which none arrive: there is no feedback server here.
 */
package com.umeng.fb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Conversation {

    public interface SyncListener {
        void onReceiveDevReply(List<Reply> replies);

        void onSendUserReply(List<Reply> replies);
    }

    private final File file;
    private final List<Reply> replies = new ArrayList<Reply>();

    Conversation(File file) {
        this.file = file;
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                byte[] data = new byte[(int) file.length()];
                try {
                    new DataInputStream(in).readFully(data);
                } finally {
                    in.close();
                }
                JSONArray array = new JSONArray(new String(data, "UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    replies.add(new Reply(o.getString("content"), o.getString("type"), o.getLong("created_at"),
                            o.optBoolean("pending")));
                }
            } catch (Exception e) {
                throw new RuntimeException("cannot read " + file, e);
            }
        }
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis(), true));
        save();
    }

    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<Reply>();
        for (Reply reply : replies) {
            if (reply.pending) {
                reply.pending = false;
                sent.add(reply);
            }
        }
        if (!sent.isEmpty()) {
            save();
        }
        // Both callbacks run on the calling thread before sync returns. The Umeng SDK reports them
        // later, once its server has answered.
        listener.onReceiveDevReply(new ArrayList<Reply>());
        listener.onSendUserReply(sent);
    }

    private void save() {
        try {
            JSONArray array = new JSONArray();
            for (Reply reply : replies) {
                array.put(new JSONObject().put("content", reply.content).put("type", reply.type)
                        .put("created_at", reply.createdAt).put("pending", reply.pending));
            }
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(array.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot write " + file, e);
        }
    }
}
