/*
 * EditText subclass with only the constructor used by XML inflation, so code cannot create it from
 * a Context alone.
 */
package com.brirator.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The note editor's text field.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
