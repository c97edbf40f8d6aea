/*
 * Holds the guide record's language code, kept in the inherited name field, and its A/B test
 * config, and converts both to and from JSON under the same two keys.
 */
package com.minovex.business.game.record.bean;

import org.json.JSONException;
import org.json.JSONObject;

import com.minovex.k.f.BaseBean;

public class GuideRecordData extends BaseBean {
    private String abTestConfig;

    @Override
    public GuideRecordData parse(JSONObject json) {
        // Returns a new object and leaves this one untouched; a missing key becomes an empty
        // string through optString.
        GuideRecordData data = new GuideRecordData();
        data.setName(json.optString("languageCode"));
        data.setAbTestConfig(json.optString("abTestConfig"));
        return data;
    }

    public void setAbTestConfig(String abTestConfig) {
        this.abTestConfig = abTestConfig;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("languageCode", getName());
            json.put("abTestConfig", abTestConfig);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
