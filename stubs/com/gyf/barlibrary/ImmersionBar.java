/*
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, not served): colours the status and
 * navigation bars of an activity and picks dark or light status-bar icons.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

public class ImmersionBar {
    private final Activity activity;
    private int barColor;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar barColor(int colorRes) {
        barColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /**
     * Only colours both bars and sets the icon flag; ImmersionBar's init also lays the content out
     * under the status bar.
     */
    public void init() {
        activity.getWindow().setStatusBarColor(barColor);
        activity.getWindow().setNavigationBarColor(barColor);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
