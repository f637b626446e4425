/*
 * Stand-in for the support library's android.support.v7.widget.RecyclerView, which
 * SmartRefreshLayout's classes (built against the support library, for Jetifier to map) name: the
 * AndroidX class under the old name.
 */
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
