package com.minovex.abconfig.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.minovex.abtest.AbTestManager;
import com.minovex.abtest.model.AbInitParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * The A/B client. The default config asset is a JSON array of groups, each an object with
 * "abTestTag" and "data". A user is put into one group on the first start and stays there (the
 * group id is kept); updateConfig moves the user to another group. init returns the chosen
 * group's config text, which AbTestConfig parses.
 */
public class AbTestClient {

    private static final String PREFS = "ab_test_client";
    private static final String KEY_GROUP = "group_id";
    private static final String KEY_CONFIG = "config";

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Returns the config of the user's group, or "" when the asset cannot be read. */
    public String init(AbInitParams params) {
        Context context = params.getContext();
        AbTestManager.AbTestCallback callback = params.getRequestCallback();
        try {
            JSONArray groups = new JSONArray(readAsset(context, params.getDefaultConfigFileName()));
            if (groups.length() == 0) {
                throw new IOException("no A/B group in " + params.getDefaultConfigFileName());
            }
            SharedPreferences prefs = prefs(context);
            int group = prefs.getInt(KEY_GROUP, -1);
            if (group < 0 || group >= groups.length()) {
                group = new Random().nextInt(groups.length());
            }
            JSONObject config = groups.getJSONObject(group);
            prefs.edit().putInt(KEY_GROUP, group).putString(KEY_CONFIG, config.toString()).apply();
            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putString("group_id", String.valueOf(group));
                callback.onEvent("ab_test_group", bundle);
                callback.onReady();
            }
            return config.toString();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(String.valueOf(e.getMessage()));
            }
            return prefs(context).getString(KEY_CONFIG, "");
        }
    }

    /** Puts the user into the group with the given index; the next init uses it. */
    public void updateConfig(Context context, String userConfig) {
        try {
            prefs(context).edit().putInt(KEY_GROUP, Integer.parseInt(userConfig.trim())).apply();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** The user's group id, or "" before the first init. */
    public String getAbTag(Context context) {
        int group = prefs(context).getInt(KEY_GROUP, -1);
        return group < 0 ? "" : String.valueOf(group);
    }

    private static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
