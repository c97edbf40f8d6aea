/*
 * Lazily creates one manager that owns an AbTestClient and forwards tag lookups, initialization
 * and config updates to it.
 */
package com.minovex.abtest;

import android.content.Context;
import android.os.Bundle;

import com.minovex.abconfig.client.AbTestClient;
import com.minovex.abtest.model.AbInitParams;

public class AbTestManager {
    private static volatile AbTestManager instance;
    private AbTestClient config;

    private AbTestManager() {
        config = new AbTestClient();
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check stops two threads from each creating one.
     */
    public static AbTestManager getInstance() {
        if (instance == null) {
            synchronized (AbTestManager.class) {
                if (instance == null) {
                    instance = new AbTestManager();
                }
            }
        }
        return instance;
    }

    public String getAbTag(Context ctx) {
        return config.getAbTag(ctx);
    }


    public String init(AbInitParams abInitParams) {
        // Rejects null or incomplete parameters with a RuntimeException before the client sees
        // them; otherwise returns whatever the client's init returns.
        if (abInitParams == null || !abInitParams.checkNecessaryParams()) {
            throw new RuntimeException("缺少必要的参数，请设置!");
        }
        return config.init(abInitParams);
    }


    public void updateConfig(Context context, String userConfig) {
        config.updateConfig(context, userConfig);
    }

    /**
     * Only onReady has a default, empty body; subclasses must supply onError and onEvent.
     */
    public static abstract class AbTestCallback {
        public void onReady() {
        }

        public abstract void onError(String error);

        public abstract void onEvent(String event, Bundle bundle);
    }

}
