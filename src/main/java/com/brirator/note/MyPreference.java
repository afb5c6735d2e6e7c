/*
 * Thin wrapper over the app-private "note_preference" SharedPreferences. I() builds a new wrapper
 * on every call from MyApplication.I, so it works only after MyApplication.onCreate has run.
 */
package com.brirator.note;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {

    private static final String NAME = "note_preference";

    private final SharedPreferences preferences;

    private MyPreference(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static MyPreference I() {
        return new MyPreference(MyApplication.I);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit() writes to storage synchronously on the calling thread.
        preferences.edit().putString(key, value).commit();
    }
}
