/*
 * Shows a string resource as a short toast. Unlike ViewUtils.showToast, it does not check the
 * context for null.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class ToastUtil {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
