/*
 * Wraps the dialog_simple layout in a Dialog styled LoadDialogStyle, and lets callers replace its
 * single line of text with a string resource.
 */
package com.ixnevex.reslib.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixnevex.model.R;

/**
 * A small progress dialog with one line of text.
 */
public class SimpleDialog extends Dialog {

    private final TextView text;

    public SimpleDialog(Context context) {
        super(context, R.style.LoadDialogStyle);
        setContentView(R.layout.dialog_simple);
        // Looked up after setContentView, because the dialog holds no views before the layout is
        // set.
        text = findViewById(R.id.simple_dialog_text);
    }

    public void updateText(int resId) {
        text.setText(resId);
    }
}
