/*
 * Stand-in for the click-tracking agent of the analytics service (not in the tree): analytics get
 * a plain stand-in, so a tracked click is not reported anywhere.
 */
package com.ixnevex.tmkit.dev.track2;

import android.view.View;

public class AutoTrackerAgent {
    public static void onViewClick(View view) {
    }
}
