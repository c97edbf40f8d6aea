/*
 * Turns an array of activity config objects into ActiveInfoBean instances, one for each entry
 * whose type is recognized and for which ActiveBeanFactory returns a bean.
 */
package com.minovex.active.parse;

import android.content.Context;

import base.util.log.Logger;

import com.minovex.AppInfo;
import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.business.active.manager.ActiveType;
import com.minovex.crash.CrashReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveListParser {

    private final Context context;

    public ActiveListParser(Context context) {
        this.context = context;
    }

    /**
     * Entries are handled one by one: a JSONException on an entry is reported to CrashReporter and
     * skipped rather than ending the loop. The result keeps the order of the array.
     */
    public List<ActiveInfoBean> parseActiveData(JSONArray activeJsonArray) {
        Logger.log("ActiveManager", "parseActiveData begin");

        List<ActiveInfoBean> beans = new ArrayList<>();
        for (int i = 0; i < activeJsonArray.length(); i++) {
            try {
                JSONObject activeJsonObject = activeJsonArray.getJSONObject(i);
                int activeId = activeJsonObject.optInt("id");
                String activeTypeName = activeJsonObject.optString("type");
                if (AppInfo.isDebugMode()) {
                    Logger.log("ActiveManager", "parseActiveData activeId : " + activeId + " activeType : " + activeTypeName);
                }
                // An unknown type string maps to null and the entry is skipped; a null bean from
                // the factory is skipped the same way.
                ActiveType activeType = ActiveType.stringToType(activeTypeName);
                if (activeType == null) {
                    continue;
                }
                ActiveInfoBean bean = ActiveBeanFactory
                        .createActiveBean(
                                activeType,
                                context,
                                activeJsonObject
                        );
                if (bean != null) {
                    beans.add(bean);
                }
            } catch (JSONException e) {
                CrashReporter.getInstance().recordError(new Throwable("ParseRemoteConfig parseActiveData ", e));
                e.printStackTrace();
            }
        }

        return beans;
    }
}
