/*
 * Stand-in for the support library's android.support.v4.view.ViewPager, which SmartRefreshLayout's
 * classes (built against the support library, for Jetifier to map) name: the AndroidX class under
 * the old name.
 */
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
