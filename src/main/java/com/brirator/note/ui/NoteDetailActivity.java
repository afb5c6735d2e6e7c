/*
 * Shows one note for creating or editing, chosen by the "action" intent extra, and saves the
 * trimmed text through the application's NoteDao when the user leaves by the system back button or
 * the left toolbar text. A save inserts a new Note or rewrites the one passed in, then posts
 * Constants.EVENT_UPDATE on the default EventBus so subscribers can refresh. The right toolbar
 * text hands the current text to the system share chooser and does not save.
 */
package com.brirator.note.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirator.note.MyApplication;
import com.brirator.note.R;
import com.brirator.note.db.Note;
import com.brirator.note.db.NoteDao;
import com.brirator.note.utils.Constants;
import com.brirator.note.widget.CustomEditText;

import de.greenrobot.event.EventBus;

public class NoteDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values for the "action" extra; any other value leaves the title text unset and makes
     * saveNote do nothing.
     */
    public static final int ACTION_NEW = 100;
    public static final int ACTION_EDIT = 101;

    /**
     * Set only in edit mode from the "note" extra; saveNote changes this same object and passes it
     * to insertOrReplace.
     */
    private Note note;
    private CustomEditText editText;

    private int action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notedetail);
        initUI();
    }

    private void initUI() {
        editText = (CustomEditText) findViewById(R.id.edit_note);

        TextView title = (TextView) findViewById(R.id.title);

        // A missing extra defaults to ACTION_NEW, so the screen opens with an empty editor.
        action = getIntent().getIntExtra("action", ACTION_NEW);
        if (action == ACTION_NEW) {
            title.setText("新的笔记");
        } else if (action == ACTION_EDIT) {
            title.setText("编辑笔记");
            note = (Note) getIntent().getSerializableExtra("note");
            editText.setText(note.getContent());
        }

        TextView btnBack = (TextView) findViewById(R.id.text_left);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setText(getString(R.string.fa_angle_left));
        btnBack.setTypeface(font);
        btnBack.setOnClickListener(this);

        TextView btnShare = (TextView) findViewById(R.id.text_right);
        btnShare.setVisibility(View.VISIBLE);
        btnShare.setText(getString(R.string.fa_send));
        btnShare.setTypeface(font);
        btnShare.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_left:
                // Saving before finish persists the text on this exit path too, matching the
                // system back path in onBackPressed.
                saveNote();
                finish();
                break;
            case R.id.text_right:
                // Trimming makes whitespace-only text count as empty, so a toast is shown instead
                // of the chooser.
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "您分享的内容为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                sendTo(content, null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // saveNote must run before super, because super.onBackPressed finishes the activity.
        saveNote();
        super.onBackPressed();
    }

    /**
     * Builds an ACTION_SEND intent, as an image stream with an SMS body when a uri is given,
     * otherwise as plain text; the only caller passes null, so the text/plain branch is the one
     * used.
     */
    private void sendTo(String content, Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (uri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            shareIntent.putExtra("sms_body", content);
        } else {
            shareIntent.setType("text/plain");
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(shareIntent, "发送到"));
    }

    private void saveNote() {
        // Empty or whitespace-only text is never saved, so leaving with a cleared editor keeps an
        // edited note's previous content.
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        NoteDao noteDao = MyApplication.I.getPublicDaoSession().getNoteDao();
        if (action == ACTION_NEW) {
            // 添加
            Note note = new Note();
            note.setContent(content);
            note.setCreateTime(System.currentTimeMillis());
            noteDao.insert(note);

            EventBus.getDefault().post(Constants.EVENT_UPDATE);
        } else if (action == ACTION_EDIT) {
            if (note != null) {
                // 更新
                note.setContent(content);
                // The create time is overwritten on every edit, so it holds the time of the last
                // save, not of first creation.
                note.setCreateTime(System.currentTimeMillis());
                noteDao.insertOrReplace(note);

                EventBus.getDefault().post(Constants.EVENT_UPDATE);
            }
        }

    }
}
