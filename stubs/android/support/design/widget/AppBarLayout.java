/*
 * Stand-in for the support library's android.support.design.widget.AppBarLayout, which
 * SmartRefreshLayout's classes (built against the support library, for Jetifier to map) name: the
 * material AppBarLayout under the old name, with its offset listener.
 */
package android.support.design.widget;

import android.content.Context;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener((com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener)
                (bar, offset) -> listener.onOffsetChanged(this, offset));
    }
}
