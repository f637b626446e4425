/*
 * Reads boolean flags from the app's private preferences file "configuration", which the
 * constructor opens once for each instance.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags kept on the device.
 */
public class ConfiguRation {

    private final SharedPreferences prefs;

    public ConfiguRation(Context context) {
        prefs = context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key was never stored.
     */
    public boolean getShardBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
