/*
 * Shows all stored notes in a staggered grid and lets the user create, open, delete and search
 * them, and reach the password, feedback, update-check and about screens from a popup menu. Every
 * list refresh goes through InitTask, which queries the note table off the main thread, optionally
 * filtered by a content substring, and hands the result to the adapter. Typing in the search box
 * and the EVENT_UPDATE message on the event bus both start such a refresh. The isSearch flag
 * decides whether Back closes the search bar or starts the double-press exit.
 */
package com.brirator.note.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.etsy.android.grid.StaggeredGridView;
import com.brirator.note.MyApplication;
import com.brirator.note.R;
import com.brirator.note.adapter.NoteAdapter;
import com.brirator.note.db.Note;
import com.brirator.note.db.NoteDao;
import com.brirator.note.utils.Constants;
import com.brirator.note.utils.XLog;
import com.brirator.note.widget.InputMethodUtil;
import com.brirator.note.widget.WebActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private NoteAdapter adapter;
    private StaggeredGridView mGridView;
    private TextView emptyView;
    private EditText editSearch;
    /**
     * True while the search bar replaces the title bar; set only by showSearchBar and read by
     * onBackPressed.
     */
    private boolean isSearch = false;
    /**
     * Time of the last Back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mLastExitTime;
    private final long TIME_DELTA_EXIT = 3000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // EVENT_UPDATE messages for the whole lifetime of this activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        initUI();
        UmengUpdateAgent.update(this);
    }

    private void initUI() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.app_name));
        TextView btnMore = (TextView) findViewById(R.id.text_left);
        btnMore.setVisibility(View.VISIBLE);
        btnMore.setText(getString(R.string.fa_th_list));
        btnMore.setTypeface(font);
        btnMore.setTextSize(25);
        btnMore.setOnClickListener(this);
        ImageView btnAdd = (ImageView) findViewById(R.id.img_right);
        btnAdd.setImageResource(R.drawable.ic_edit);
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setOnClickListener(this);

        editSearch = (EditText) findViewById(R.id.edit_search);
        editSearch.addTextChangedListener(textWatcher);
        TextView btnSearchBack = (TextView) findViewById(R.id.text_search_left);
        btnSearchBack.setTypeface(font);
        btnSearchBack.setOnClickListener(this);


        mGridView = (StaggeredGridView) findViewById(R.id.gridview);
        emptyView = (TextView) findViewById(R.id.text_empty);
        mGridView.setEmptyView(emptyView);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemLongClickListener(this);
        adapter = new NoteAdapter(this);
        mGridView.setAdapter(adapter);


        // The first load runs with no parameter, so doInBackground skips the filter and lists
        // every note.
        new InitTask().execute();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_left:
                showPopup(view);
                break;
            case R.id.img_right: {
                Intent intent = new Intent(this, NoteDetailActivity.class);
                intent.putExtra("action", NoteDetailActivity.ACTION_NEW);
                startActivity(intent);
                break;
            }
            case R.id.text_search_left:
                showSearchBar(false);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        if (isSearch) {
            showSearchBar(false);
        } else {
            // A second Back within 3000 ms of the toast closes all activities; e.g. presses at
            // t=10000 and t=12000 exit, while presses at t=10000 and t=14000 just show the toast
            // again and reset the timer.
            if ((System.currentTimeMillis() - mLastExitTime) < TIME_DELTA_EXIT) {
                MyApplication.I.finishAllActivity();
            } else {
                mLastExitTime = System.currentTimeMillis();
                Toast.makeText(this, R.string.app_exit_toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the listener installed by setUmengUpdateListener, which refers to this activity.
        UmengUpdateAgent.setUpdateListener(null);
    }

    /**
     * EventBus calls this on the main thread for posted String events; any string other than
     * EVENT_UPDATE is ignored.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals(Constants.EVENT_UPDATE)) {
            // Re-runs the query with the current search text, so a refresh after a delete keeps
            // the active filter; an empty box reloads all notes.
            new InitTask().execute(editSearch.getText().toString().trim());
        }

    }

    /**
     * Takes an optional search string and returns the matching notes; a fresh instance is needed
     * for each run because an AsyncTask can execute only once.
     */
    private class InitTask extends AsyncTask<String, Void, List<Note>> {

        @Override
        protected List<Note> doInBackground(String... params) {
            NoteDao noteDao = MyApplication.I.getPublicDaoSession().getNoteDao();
            QueryBuilder<Note> qb = noteDao.queryBuilder();
            if (params.length > 0 && !TextUtils.isEmpty(params[0])) { //搜索
                // Wraps the term in % wildcards so LIKE matches it anywhere in the content, e.g.
                // "milk" becomes "%milk%".
                qb.where(NoteDao.Properties.Content.like("%" + params[0] + "%"));
            }
            return qb.list();
        }

        @Override
        protected void onPostExecute(List<Note> list) {
            super.onPostExecute(list);
            // Runs on the main thread, and in this class it is the only place where query results
            // reach the adapter.
            adapter.setList(list);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The grid position indexes the adapter's current list, so it reflects the latest
        // completed query.
        Note note = (Note) adapter.getItem(position);
        Intent intent = new Intent(this, NoteDetailActivity.class);
        intent.putExtra("action", NoteDetailActivity.ACTION_EDIT);
        intent.putExtra("note", note);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, final View view, final int index, long l) {
        AlertView alert = new AlertView("提示", "您确定要删除这条笔记吗?", "取消",
                new String[]{"确定"},
                null,
                MainActivity.this,
                AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                XLog.i("position", position + "");
                // Deletes only for position 0, the index of the single entry in the button array;
                // any other position leaves the note untouched.
                if (position == 0) {
                    // Uses the index captured at long-press time, which must still match the
                    // adapter's list when the dialog is confirmed.
                    Note note = (Note) adapter.getItem(index);
                    NoteDao noteDao = MyApplication.I.getPublicDaoSession().getNoteDao();
                    noteDao.delete(note);
                    // The delete itself runs on the main thread; posting EVENT_UPDATE then reaches
                    // onEventMainThread, which reloads the grid.
                    EventBus.getDefault().post(Constants.EVENT_UPDATE);
                }
            }
        });
        alert.show();

        // Returning true consumes the long press, so the normal item click does not also open the
        // note.
        return true;
    }


    private void showPopup(View view) {
        PopupMenu popup = new PopupMenu(MainActivity.this, view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu items are told apart by their condensed title from popup_main_more, not by
                // their id; an unmatched value does nothing.
                String mark = item.getTitleCondensed().toString().trim();
                if (mark.equals("search")) {
                    showSearchBar(true);
                } else if (mark.equals("password")) {
                    Intent intent = new Intent(MainActivity.this, PasswordActivity.class);
                    intent.putExtra("isFromLanucher", false);
                    startActivity(intent);
                } else if (mark.equals("feedback")) {
                    startActivity(new Intent(MainActivity.this, UmengFeedbackActivity.class));
                } else if (mark.equals("update")) {
                    // The listener is installed before forceUpdate, so this manual check reports
                    // its result through the toasts in setUmengUpdateListener.
                    setUmengUpdateListener();
                    UmengUpdateAgent.forceUpdate(MainActivity.this);
                } else if (mark.equals("about")) {
                    Intent intent = new Intent(MainActivity.this, WebActivity.class);
                    intent.putExtra("url", "file:///android_asset/www/index.html");
                    intent.putExtra("isAutoAdapterScreen", false);
                    startActivity(intent);
                }
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_main_more, popup.getMenu());
        popup.show();
    }

    private void showSearchBar(boolean isShow) {
        // Showing the bar swaps the title bar for the search bar, opens the keyboard on the search
        // box and switches the empty-list text to the search wording.
        if (isShow) {
            findViewById(R.id.title_bar).setVisibility(View.GONE);
            findViewById(R.id.title_search).setVisibility(View.VISIBLE);
            InputMethodUtil.showInputMethod(MainActivity.this, editSearch, 200);
            emptyView.setText(R.string.empty_search);
            isSearch = true;
        } else {
            findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.title_search).setVisibility(View.GONE);
            InputMethodUtil.closeInputMethod(this);
            // Clearing the text fires the text watcher with an empty string, which reloads the
            // full note list.
            editSearch.setText(null);
            emptyView.setText(R.string.empty_note);
            isSearch = false;
        }
    }

    private void setUmengUpdateListener() {
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(MainActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(MainActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(MainActivity.this, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

    }

    /**
     * Each change in the search box starts a new InitTask with the trimmed text, so the grid
     * follows the search box as it changes.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            new InitTask().execute(s.toString().trim());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
