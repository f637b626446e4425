/*
 * Stand-in for MMKV (served, but its native library doesn't load on the JVM): the same
 * key-value calls kept in SharedPreferences.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Unlike MMKV, this class doesn't implement SharedPreferences, so it can't be passed where one is
 * expected.
 */
public class MMKV {

    private static SharedPreferences preferences;

    private MMKV() {
    }

    public static String initialize(Context context) {
        preferences = context.getSharedPreferences("mmkv", Context.MODE_PRIVATE);
        return context.getFilesDir() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (preferences == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return decodeBool(key, defaultValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
        return this;
    }
}
