/*
 * Exposes settings as LiveData and keeps one MutableLiveData per key, so every observer and every
 * setter for a key share the same holder. Booleans are stored as ints 1 or 0 and read back as true
 * only when the value is 1. The legacy pair uses PrefsUtil while the other methods use the
 * injected KvStore, yet both share the same boolean holders. Longs are stored as strings. Because
 * setValue is used, observe and set calls must run on the main thread.
 */
package com.minovex.repository;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.minovex.common.utils.PrefsUtil;
import com.minovex.save.KvStore;

import java.util.HashMap;

public class SettingsLiveDataRepository {

    private final KvStore settings;

    private final HashMap<String, MutableLiveData<Boolean>> boolLiveData = new HashMap<>();
    private final HashMap<String, MutableLiveData<Long>> longLiveData = new HashMap<>();

    public SettingsLiveDataRepository(Context context, KvStore kvs) {
        this.context = context;
        this.settings = kvs;
    }

    private final Context context;

    /**
     * Created without a value; every caller sets one right after.
     */
    private MutableLiveData<Boolean> getBooleanLiveData(String key) {
        MutableLiveData<Boolean> data = boolLiveData.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            boolLiveData.put(key, data);
        }
        return data;
    }

    private MutableLiveData<Long> getLongLiveData(String key, long def) {
        MutableLiveData<Long> data = longLiveData.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            data.setValue(def);
            longLiveData.put(key, data);
        }
        return data;
    }

    /**
     * Reads through KvStore.getInstance() rather than the injected store; any stored int other
     * than 1 gives false.
     */
    public static boolean getBooleanSetting(String key, boolean def) {
        KvStore kvs = KvStore.getInstance();
        int intResult = kvs.getInt(key, def ? 1 : 0);
        return intResult == 1;
    }

    public LiveData<Boolean> observeLegacyBoolean(String key, boolean def) {
        boolean value = PrefsUtil.getInt(key, def ? 1 : 0) == 1;
        MutableLiveData<Boolean> data = getBooleanLiveData(key);
        data.setValue(value);
        return data;
    }

    public LiveData<Boolean> observeBooleanById(@StringRes int id, boolean def) {
        return observeBoolean(context.getString(id), def);
    }

    /**
     * Each call re-reads the store and pushes that value to the shared holder, so existing
     * observers are notified as well.
     */
    public LiveData<Boolean> observeBoolean(String key, boolean def) {
        int intResult = settings.getInt(key, def ? 1 : 0);
        MutableLiveData<Boolean> data = getBooleanLiveData(key);
        data.setValue(intResult == 1);
        return data;
    }

    public void setLongById(@StringRes int id, long l) {
        setLong(context.getString(id), l);
    }

    /**
     * The store gets the decimal string; e.g. 300 is saved as "300".
     */
    public void setLong(String key, long l) {
        settings.putString(key, String.valueOf(l));
        MutableLiveData<Long> data = getLongLiveData(key, l);
        data.setValue(l);
    }

    public void setLegacyBoolean(String key, boolean value) {
        PrefsUtil.putInt(key, value ? 1 : 0);
        MutableLiveData<Boolean> data = getBooleanLiveData(key);
        data.setValue(value);
    }

    public void setBoolean(String key, boolean value) {
        settings.putInt(key, value ? 1 : 0);
        MutableLiveData<Boolean> data = getBooleanLiveData(key);
        data.setValue(value);
    }
}
