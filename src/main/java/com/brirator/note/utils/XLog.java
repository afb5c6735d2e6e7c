/*
 * Wraps android.util.Log so each call writes only when MyApplication.IS_DEBUG is true; otherwise
 * nothing is logged and -1 is returned in place of Log's result.
 */
package com.brirator.note.utils;

import android.util.Log;

import com.brirator.note.MyApplication;

public class XLog {

    public static int i(String tag, String print) {
        return MyApplication.IS_DEBUG ? Log.i(tag, print) : -1;
    }

    public static int v(String tag, String print) {
        return MyApplication.IS_DEBUG ? Log.v(tag, print) : -1;
    }

    public static int d(String tag, String print) {
        return MyApplication.IS_DEBUG ? Log.d(tag, print) : -1;
    }

    public static int w(String tag, String print) {
        return MyApplication.IS_DEBUG ? Log.w(tag, print) : -1;
    }

    public static int e(String tag, String print) {
        return MyApplication.IS_DEBUG ? Log.e(tag, print) : -1;
    }

}
