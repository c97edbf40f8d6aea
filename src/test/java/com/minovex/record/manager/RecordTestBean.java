package com.minovex.record.manager;

import com.minovex.k.f.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The question bean a record carries in its header, as the game's record data beans do.
 */
public class RecordTestBean extends BaseBean {
    public String question;

    @Override
    public BaseBean parse(JSONObject json) {
        question = json.optString("question");
        return this;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("question", question).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
