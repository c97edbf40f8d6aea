/*
 * Keeps one process-wide id in memory, backed by the "adsdk_luid" prefs entry. setLuid ignores
 * null or empty ids and otherwise updates both the memory copy and the prefs entry. getLuid
 * prefers the memory copy and falls back to prefs, without copying the prefs value back into
 * memory.
 */
package com.minovex.adsdk.common;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.adsdk.common.util.Logger;

public class LuidManager {

    private static volatile LuidManager instance ;
    private volatile String luid = "";
    public static LuidManager getInstance(){
        if(instance==null){
            synchronized (LuidManager.class) {
                if (instance == null) {
                    instance = new LuidManager();
                }
            }
        }
        return instance;
    }

    public String getLuid(Context context) {
        if (!TextUtils.isEmpty(luid)) {
            return luid;
        }
        // With no cached id and no context, prefs can't be read, so "" is returned.
        if (context == null) {
            return "";
        }
        Logger.warn("ADSDK_AdLuid", "getLuid() from sp");
        return AdConfigPrefs.getString(context, "adsdk_luid", "");
    }

    public void setLuid(Context context, String luid) {
        if (TextUtils.isEmpty(luid)) {
            return;
        }
        Logger.warn("ADSDK_AdLuid", "setLuid() luid = " + luid);
        this.luid = luid;
        // Written synchronously so the id is on disk before setLuid returns.
        AdConfigPrefs.putStringSync(context, "adsdk_luid", this.luid);
    }

}
