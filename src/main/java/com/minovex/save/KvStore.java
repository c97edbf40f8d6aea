/*
 * Singleton wrapper over MMKV's default instance, offering typed get and put calls by string key
 * or by string resource id. init must run first, because until then kv and context are null and
 * every call fails. The resource variants turn the id into its string and use that string as the
 * key.
 */
package com.minovex.save;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class KvStore {


    @SuppressLint("StaticFieldLeak")
    private static final KvStore instance = new KvStore();
    /**
     * Guards init so only the first call's context is kept; later calls are ignored.
     */
    private boolean initialized;
    private Context context;

    private MMKV kv;


    public static KvStore getInstance() {
        return instance;
    }


    public boolean getBoolean(String key, boolean defaultValue) {
        return kv.decodeBool(key, defaultValue);
    }

    /**
     * Uses the same key as getInt(context.getString(res), ...), so both routes read one entry.
     */
    public int getIntByRes(int res, int defaultValue) {
        return kv.decodeInt(context.getString(res), defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return kv.decodeInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return kv.decodeLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return kv.decodeString(key, defaultValue);
    }

    public boolean contains(String key) {
        return kv.containsKey(key);
    }


    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.context = context;
        kv = MMKV.defaultMMKV();
    }

    public void remove(String key) {
        kv.remove(key);
    }

    public void putBoolean(String key, boolean value) {
        kv.encode(key, value);
    }

    public void putIntByRes(int res, int value) {
        putInt(context.getString(res), value);
    }

    public void putInt(String key, int value) {
        kv.encode(key, value);
    }

    public void putLong(String key, long value) {
        kv.encode(key, value);
    }

    public void putString(String key, String value) {
        // Null or empty values take a different call than non-empty ones, so they never reach
        // kv.encode.
        if (TextUtils.isEmpty(value)) {
            // For example, putString(key, "") followed by getString(key, "x") returns "x", not an
            // empty string.
            kv.removeValueForKey(key);
        } else {
            kv.encode(key, value);
        }
    }

}
