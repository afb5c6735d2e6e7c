/*
 * Shows the launch screen for at least 1.5 seconds, then opens the password screen if a stored
 * password is non-empty, or the main screen otherwise. An empty background task marks the start
 * and end times, and the hand-off is delayed by whatever part of the minimum is left.
 */
package com.brirator.note.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirator.note.MyPreference;
import com.brirator.note.R;

public class LauncherActivity extends BaseActivity {

    /**
     * Minimum time in milliseconds the launch screen stays visible.
     */
    private final int TIME_MIN_DELAY = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);


        new InitTask().execute();

    }


    private void goNext() {
        // A missing key falls back to the empty string, so an absent preference counts as no
        // password.
        String pwd = MyPreference.I().getString("PASSWORD", "");
        if (TextUtils.isEmpty(pwd)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            //有设置密码
            Intent intent = new Intent(this, PasswordActivity.class);
            startActivity(intent);
        }
    }

    private class InitTask extends AsyncTask<Void, Void, Void> {
        long timeStart, timeEnd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timeStart = System.currentTimeMillis();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            timeEnd = System.currentTimeMillis();
            // Pads the launch screen out to TIME_MIN_DELAY; e.g. if the task took 300 ms, goNext
            // runs after a further 1200 ms, while 1500 ms or more runs it at once.
            if ((timeEnd - timeStart) < TIME_MIN_DELAY) {
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            public void run() {
                                goNext();
                                // Finishing the launcher after starting the next screen keeps it
                                // out of the back stack, so Back does not return to it.
                                finish();
                            }
                        }, TIME_MIN_DELAY - (timeEnd - timeStart));
            } else {
                goNext();
                finish();
            }
        }
    }

}
