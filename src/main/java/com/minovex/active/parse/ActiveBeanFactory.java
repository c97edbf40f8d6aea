/*
 * Maps an activity type to the builder that produces its bean; only the JIGSAW type is handled.
 */
package com.minovex.active.parse;

import android.content.Context;

import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.business.active.manager.ActiveType;

import org.json.JSONObject;

public class ActiveBeanFactory {

    /**
     * A new JigsawActiveBuilder is created and populated on each call, so no builder state is
     * shared between beans.
     */
    public static ActiveInfoBean createActiveBean(ActiveType activeType, Context context, JSONObject activeJsonObject) {
        if (ActiveType.JIGSAW == activeType) {
            JigsawActiveBuilder builder = new JigsawActiveBuilder(context);
            builder.populate(activeJsonObject);
            return builder.getActiveBean();
        }
        // Other types yield null, and ActiveListParser skips null results.
        return null;
    }
}
