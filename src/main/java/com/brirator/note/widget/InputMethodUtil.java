/*
 * Soft-keyboard helpers. showInputMethod focuses an EditText and asks for the keyboard after a
 * delay. closeInputMethod hides the keyboard for whichever view currently has focus in an
 * activity.
 */
package com.brirator.note.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtil {

    public static void showInputMethod(final Context context, final EditText editText, long delay) {
        // The work is posted to the view's message queue, so it runs on the UI thread once delay
        // milliseconds have passed.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT marks the request as not coming directly from the user, so the
                // system may choose not to show the keyboard.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delay);
    }

    public static void closeInputMethod(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus there is no window token to pass, so the hide call is skipped.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
