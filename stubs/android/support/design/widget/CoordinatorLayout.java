/*
 * Stand-in for the support library's android.support.design.widget.CoordinatorLayout, which
 * SmartRefreshLayout's classes (built against the support library, for Jetifier to map) name: the
 * AndroidX class under the old name.
 */
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
