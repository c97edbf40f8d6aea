package com.minovex.common.utils;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;

/**
 * Static wrapper around one MMKV instance. init() must run before any other method, because until
 * then store is null and every call throws a NullPointerException.
 */
public class PrefsUtil {
    private static MMKV store;

    public static void init() {
        store = MMKV.mmkvWithID("puzzle-preferences");
    }

    public static void putInt(@Nullable String key, int value) {
        store.encode(key, value);
    }

    public static void putLong(@Nullable String key, long value) {
        store.encode(key, value);
    }

    public static void putString(@Nullable String key, String value) {
        store.encode(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        store.encode(key, value);
    }

    /**
     * Get an int value from the sharedPreference, default returns defaultValue.
     *
     * @param key key
     * @return int value
     */
    public static int getInt(@Nullable String key, final int defaultValue) {
        // Returns defaultValue when the key has no stored value.
        return store.getInt(key, defaultValue);
    }

    /**
     * get an long value from the sharedPreference, default returns defaultValue.
     *
     * @param key key
     * @return long value
     */
    public static long getLong(@Nullable String key, final long defaultValue) {
        return store.getLong(key, defaultValue);
    }

    /**
     * get an String value from the sharedPreference, default returns defaultValue.
     *
     * @param key key
     * @return String value
     */
    public static String getString(@Nullable String key, final String defaultValue) {
        return store.getString(key, defaultValue);
    }

    /**
     * returns whether the sharedPreference contain the given key.
     *
     * @param key key
     * @return whether the sharedPreference contain the given key.
     */
    public static boolean hasKey(@Nullable String key) {
        // This is the same call contains() makes, so hasKey() and contains() always agree for a
        // key.
        return store.containsKey(key);
    }

    public static boolean getBoolean(@Nullable String key, boolean value) {
        return store.getBoolean(key, value);
    }

    public static boolean contains(@Nullable String key) {
        return store.containsKey(key);
    }

}
