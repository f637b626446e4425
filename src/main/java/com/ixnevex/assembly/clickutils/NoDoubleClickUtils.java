package com.ixnevex.assembly.clickutils;

import android.os.SystemClock;

/**
 * Tells a second tap within half a second of the previous one.
 */
public class NoDoubleClickUtils {

    private static final long MIN_INTERVAL = 500;
    private static long lastClick = Long.MIN_VALUE / 2;

    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean doubled = now - lastClick < MIN_INTERVAL;
        lastClick = now;
        return doubled;
    }
}
