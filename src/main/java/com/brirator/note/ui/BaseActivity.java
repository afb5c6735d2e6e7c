/*
 * Base activity that loads a font asset when constructed and passes each instance to
 * MyApplication.I's addActivity on create and finishActivity on destroy.
 */
package com.brirator.note.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brirator.note.MyApplication;

public class BaseActivity extends FragmentActivity {

    protected Typeface font;

    public BaseActivity() {
        // Each construction reads the asset again, and MyApplication.I must already be set or this
        // throws.
        font = Typeface.createFromAsset(MyApplication.I.getAssets(), "fontawesome-webfont.ttf");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.I.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.I.finishActivity(this);
    }
}
