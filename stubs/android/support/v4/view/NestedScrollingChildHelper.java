/*
 * Stand-in for the support library's android.support.v4.view.NestedScrollingChildHelper, which
 * SmartRefreshLayout's classes (built against the support library, for Jetifier to map) name: the
 * AndroidX class under the old name.
 */
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
