/*
 * Parses a JSON A/B test payload into one process-wide instance, keeping the raw text and
 * splitting its abTestTag into a 36-character prefix and the remainder. Callers run parse and then
 * read the results through the getters. The tag getters return null until a parse gets past the
 * data check. Parsing also sets a preference flag when a stored level switch is off.
 */
package com.minovex.abtest;

import android.text.TextUtils;

import com.minovex.common.utils.PrefsUtil;

import org.json.JSONObject;

import base.util.log.Logger;

public class AbTestConfig {
    private String tagSuffix;
    private String tagPrefix;
    private String json;

    public static AbTestConfig getInstance() {
        return AbTestConfig.InstanceHolder.instance;
    }


    public String getJson() {
        return json;
    }

    public String getTagPrefix() {
        return tagPrefix;
    }


    public String getTagSuffix() {
        return tagSuffix;
    }

    public void parse(String content) {
        Logger.log("AbTestConfig",content);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Stored before the JSON is parsed, so malformed content still replaces the raw text.
        json = content;
        try {
            JSONObject contentObj = new JSONObject(content);
            // Without a data object, the tag fields keep the values from any earlier call.
            if (contentObj.optJSONObject("data")==null){
                return;
            }

            String abTestTag = contentObj.optString("abTestTag", "");
            // Example: a 40-character tag gives a 36-character prefix and a 4-character suffix,
            // while a tag of 36 characters or fewer is all prefix with an empty suffix.
            if (abTestTag.length() > 36) {
                tagPrefix = abTestTag.substring(0, 36);
                tagSuffix = abTestTag.substring(36);
            } else {
                tagPrefix = abTestTag;
                tagSuffix = "";
            }

            // Flag a level switch state change when the stored switch is off
            if (PrefsUtil.hasKey("key_level_switch_state")) {
                if (!PrefsUtil.getBoolean("key_level_switch_state", true)) {
                    PrefsUtil.putBoolean("is_level_state_change", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class InstanceHolder {

        private final static AbTestConfig instance = new AbTestConfig();

    }
}
