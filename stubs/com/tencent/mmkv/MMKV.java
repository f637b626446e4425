/*
 * Stand-in for MMKV (com.tencent:mmkv, whose native library doesn't load on the JVM): the default
 * key-value store, kept in memory for the life of the process.
 */
package com.tencent.mmkv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV {
    private static final MMKV defaultMMKV = new MMKV();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static MMKV defaultMMKV() {
        return defaultMMKV;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return decodeBool(key, defaultValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        values.put(key, value);
        return this;
    }
}
