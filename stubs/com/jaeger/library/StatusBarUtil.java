/*
 * Stand-in for StatusBarUtil (com.jaeger.statusbarutil, not served): colours the status bar.
 */
package com.jaeger.library;

import android.app.Activity;
import android.view.View;

public class StatusBarUtil {

    public static void setColorNoTranslucent(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Dark bar: light status-bar icons. */
    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
