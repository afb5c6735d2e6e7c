/*
 * Feedback screen built on the Umeng feedback Conversation. onCreate loads the default
 * conversation, builds the UI, then syncs. Sending appends the trimmed text as a user reply and
 * syncs again. Each sync callback only redraws the list, because ReplyAdapter reads
 * conversation.getReplyList() on every call and keeps no copy of its own. Developer and user
 * replies get separate row layouts, and the title-bar back button finishes the activity.
 */
package com.brirator.note.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirator.note.R;
import com.umeng.fb.Conversation;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UmengFeedbackActivity extends BaseActivity implements View.OnClickListener {

    private Conversation conversation;
    private ReplyAdapter adapter;
    private ListView replyList;
    private EditText editContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umengfeedback);
        // The conversation has to be set before initUI, since ListView.setAdapter already asks
        // ReplyAdapter for getCount, which reads it.
        conversation = new FeedbackAgent(this).getDefaultConversation();
        initUI();
        sync();
    }

    private void initUI() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("意见反馈");
        TextView btnBack = (TextView) findViewById(R.id.text_left);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setText(getString(R.string.fa_angle_left));
        btnBack.setTypeface(font);
        // The same listener handles this button and the send button; onClick tells them apart by
        // view id.
        btnBack.setOnClickListener(this);

        replyList = (ListView) findViewById(R.id.fb_reply_list);
        adapter = new ReplyAdapter();
        replyList.setAdapter(adapter);
        editContent = (EditText) findViewById(R.id.fb_send_content);
        findViewById(R.id.fb_send_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_left:
                finish();
                break;
            case R.id.fb_send_btn:
                // The text is trimmed first, so input made only of spaces counts as empty. It then
                // shows the "反馈内容不能为空" toast and sends nothing.
                String content = editContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The field is emptied before the reply is added, so the typed text is not left
                // behind after sending.
                editContent.setText(null);
                conversation.addUserReply(content);
                sync();
                break;
        }
    }

    private void sync() {
        conversation.sync(new Conversation.SyncListener() {
            @Override
            public void onReceiveDevReply(List<Reply> replies) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSendUserReply(List<Reply> replies) {
                adapter.notifyDataSetChanged();
            }
        });
        // Moves to the newest reply, the last item of getReplyList(). For example, with 3 replies
        // this selects position 2.
        replyList.setSelection(adapter.getCount() - 1);
    }

    private class ReplyAdapter extends BaseAdapter {
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        @Override
        public int getCount() {
            return conversation.getReplyList().size();
        }

        @Override
        public Object getItem(int position) {
            return conversation.getReplyList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order rather than the replies
            // themselves.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // With two view types, the ListView recycles developer rows only into developer rows
            // and user rows only into user rows. The convertView that getView reuses therefore
            // already has the matching layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is a developer reply, drawn with custom_fb_dev_reply. Every other type, user
            // replies included, is 0 and uses custom_fb_user_reply.
            return Reply.TYPE_DEV_REPLY.equals(conversation.getReplyList().get(position).type) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(getItemViewType(position) == 1
                        ? R.layout.custom_fb_dev_reply : R.layout.custom_fb_user_reply, parent, false);
            }
            Reply reply = conversation.getReplyList().get(position);
            ((TextView) convertView.findViewById(R.id.fb_reply_content)).setText(reply.content);
            ((TextView) convertView.findViewById(R.id.fb_reply_date)).setText(dateFormat.format(new Date(reply.createdAt)));
            return convertView;
        }
    }
}
