/*
 * A four-digit PIN screen that either creates a password, typed twice, or checks the one kept in
 * MyPreference under "PASSWORD". Digit buttons fill four RadioButtons from left to right, each
 * holding its digit as a tag, and the delete button empties the rightmost filled one. When the
 * last slot fills, a task delayed by 500 ms joins the tags and acts on curMode; goMode sets that
 * mode and clears all slots. The "isFromLanucher" extra decides whether a correct PIN opens
 * MainActivity or offers to clear the password.
 */
package com.brirator.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.brirator.note.MyPreference;
import com.brirator.note.R;
import com.brirator.note.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The array index is the digit entered: the button at btnIds[i] calls addNum(i).
     */
    private int[] btnIds = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8,
                    R.id.btn_9};
    /**
     * Four slots fix the PIN length at four, and their order here is the digit order in the joined
     * string.
     */
    private int[] radioIds = {R.id.radio_1, R.id.radio_2, R.id.radio_3, R.id.radio_4};

    private TextView textTitle;
    private TextView textTip;
    private List<RadioButton> radioBtns = new ArrayList<RadioButton>();

    /**
     * Defaults to true when the extra is absent; it picks the back label and what a correct PIN
     * leads to.
     */
    private boolean isFromLanucher = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        isFromLanucher = getIntent().getBooleanExtra("isFromLanucher", true);

        initUI();
    }

    private void initUI() {
        radioBtns.clear();
        for (int i = 0; i < radioIds.length; i++) {
            RadioButton rBtn = (RadioButton) findViewById(radioIds[i]);
            radioBtns.add(rBtn);
        }

        for (int i = 0; i < btnIds.length; i++) {
            TextView tv = (TextView) findViewById(btnIds[i]);
            final int n = i;
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    addNum(n);
                }
            });
        }

        // 设置显示字体
        ((TextView) findViewById(R.id.btn_delete)).setTypeface(font);
        // 监听删除键
        ((TextView) findViewById(R.id.btn_delete)).setOnClickListener(this);

        TextView btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        if (isFromLanucher) {
            btnBack.setText("退出");
        } else {
            btnBack.setText("返回");
        }

        textTitle = (TextView) findViewById(R.id.text_title);
        textTip = (TextView) findViewById(R.id.text_tip);

        // An empty or absent stored password starts the create flow; otherwise the user must
        // validate first.
        String origPwd = MyPreference.I().getString("PASSWORD", "");
        if (TextUtils.isEmpty(origPwd)) {
            goMode(PWD_MODE.MODE_NEW);
        } else {
            goMode(PWD_MODE.MODE_VALIDATE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_delete:
                delNum();
                break;
        }
    }

    /**
     * Read by the delayed task in addNum; initUI always sets it through goMode in onCreate.
     */
    private PWD_MODE curMode = PWD_MODE.MODE_VALIDATE;

    /**
     * Clearing the checks and tags here makes every mode start from an empty entry, which the "try
     * again" branches depend on.
     */
    private void goMode(PWD_MODE mode) {
        curMode = mode;
        if (mode == PWD_MODE.MODE_NEW) {
            textTitle.setText("新建密码");
            textTip.setText("请输入密码");
        } else if (mode == PWD_MODE.MODE_AGAIN) {
            textTitle.setText("新建密码");
            textTip.setText("请再次输入密码");
        } else if (mode == PWD_MODE.MODE_VALIDATE) {
            textTitle.setText("输入密码");
            textTip.setText("请输入密码");
        }

        for (RadioButton rBtn : radioBtns) {
            rBtn.setChecked(false);
            rBtn.setTag("");
        }
    }

    /**
     * Fills the first unchecked slot; once all four are checked further digits are ignored.
     * Example: after 3 and 7 the tags are "3","7","","", and pressing 1 fills the third slot.
     */
    private void addNum(int num) {
        String numStr = String.valueOf(num);
        for (int i = 0; i < radioBtns.size(); i++) {
            RadioButton rBtn = radioBtns.get(i);
            if (!rBtn.isChecked()) {
                rBtn.setChecked(true);
                rBtn.setTag(numStr);
                break;
            }
        }

        // 已经输满
        if (radioBtns.get(radioBtns.size() - 1).isChecked()) {
            // The delay lets the filled fourth slot be seen before the check runs and goMode
            // clears the slots.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (curMode == PWD_MODE.MODE_NEW) {
                        // Tags join in slot order, so presses 1, 2, 3, 4 give "1234".
                        tempPwd = "";
                        for (RadioButton rBtn : radioBtns) {
                            tempPwd += rBtn.getTag();
                        }
                        goMode(PWD_MODE.MODE_AGAIN);
                    } else if (curMode == PWD_MODE.MODE_AGAIN) {
                        String curPwd = "";
                        for (RadioButton rBtn : radioBtns) {
                            curPwd += rBtn.getTag();
                        }

                        // On a mismatch the mode stays MODE_AGAIN and tempPwd keeps the first
                        // entry, so only the confirmation is typed again.
                        if (curPwd.equals(tempPwd)) {
                            MyPreference.I().putString("PASSWORD", tempPwd);
                            Toast.makeText(PasswordActivity.this, "密码设置成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(PasswordActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                            goMode(PWD_MODE.MODE_AGAIN);
                        }
                    } else if (curMode == PWD_MODE.MODE_VALIDATE) {
                        String curPwd = "";
                        for (RadioButton rBtn : radioBtns) {
                            curPwd += rBtn.getTag();
                        }
                        String password = MyPreference.I().getString("PASSWORD", "");
                        if (curPwd.equals(password)) {
                            // Opened from the launcher, a correct PIN leads into the note list;
                            // otherwise it only unlocks the clear-password dialog.
                            if (isFromLanucher) {
                                Intent intent = new Intent(PasswordActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                showPwdClearDialog();
                            }
                        } else {
                            // goMode empties the slots before the toast, so the user can retype at
                            // once.
                            goMode(PWD_MODE.MODE_VALIDATE);
                            Toast.makeText(PasswordActivity.this, "密码不正确", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Asks whether to clear the password. Position 0 is the single "yes" item: it stores an empty
     * password and closes, so the next visit starts in create mode. Any other position restarts
     * the create flow here.
     */
    private void showPwdClearDialog() {
        List<String> lists = new ArrayList<String>();
        lists.add("是");

        AlertView alertView = new AlertView("提示", "您想清空笔记密码吗?", "否", lists.toArray(new String[lists.size()]), null,
                        PasswordActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                XLog.i("position", position + "");
                                if (position == 0) {
                                    MyPreference.I().putString("PASSWORD", "");
                                    finish();
                                } else {
                                    goMode(PWD_MODE.MODE_NEW);
                                }
                            }
                        });
        alertView.show();
    }

    /**
     * First entry from MODE_NEW, kept only in memory until the confirmation matches it.
     */
    private String tempPwd = "";

    /**
     * Walks from the last slot down and clears the first checked one, undoing the latest digit;
     * with no digits entered it does nothing.
     */
    private void delNum() {
        for (int i = radioBtns.size() - 1; i > -1; i--) {
            RadioButton rBtn = radioBtns.get(i);
            if (rBtn.isChecked()) {
                rBtn.setChecked(false);
                rBtn.setTag("");
                break;
            }
        }
    }

    /**
     * MODE_NEW leads to MODE_AGAIN, which saves on a match; MODE_VALIDATE stands on its own.
     */
    private enum PWD_MODE {
        MODE_NEW, MODE_AGAIN, MODE_VALIDATE
    }
}
