/*
 * Keeps app-wide state: onCreate stores the instance in I, which MyPreference reads as its
 * Context. getPublicDaoSession opens the "note-db" database on the first call and returns that
 * same session on every later call. A list of registered activities lets finishAllActivity finish
 * each of them at once.
 */
package com.brirator.note;

import android.app.Activity;
import android.app.Application;

import com.brirator.note.db.DaoMaster;
import com.brirator.note.db.DaoSession;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    public static MyApplication I;

    public static final boolean IS_DEBUG = false;

    private static final String DB_NAME = "note-db";

    private DaoSession daoSession;
    private List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        I = this;
    }

    public synchronized DaoSession getPublicDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        // Only drops the activity from the list; it does not call finish() on it.
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // The loop walks a copy, so a removal from activities made while it runs, such as a
        // finishActivity call, cannot disturb the iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
