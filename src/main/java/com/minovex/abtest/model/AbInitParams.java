package com.minovex.abtest.model;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.abtest.AbTestManager;

/**
 * What the A/B client needs to start: the context, the product id, the asset holding the
 * default groups, and the callback it reports to.
 */
public class AbInitParams {
    private Context context;
    private String productionId;
    private boolean debug;
    private String defaultConfigFileName;
    private AbTestManager.AbTestCallback requestCallback;

    public AbInitParams setContext(Context context) {
        this.context = context;
        return this;
    }

    public AbInitParams setProductionId(String productionId) {
        this.productionId = productionId;
        return this;
    }

    public AbInitParams setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AbInitParams setDefaultConfigFileName(String defaultConfigFileName) {
        this.defaultConfigFileName = defaultConfigFileName;
        return this;
    }

    public AbInitParams setRequestCallback(AbTestManager.AbTestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getProductionId() {
        return productionId;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDefaultConfigFileName() {
        return defaultConfigFileName;
    }

    public AbTestManager.AbTestCallback getRequestCallback() {
        return requestCallback;
    }

    /** The context, the product id and the default config file are required. */
    public boolean checkNecessaryParams() {
        return context != null && !TextUtils.isEmpty(productionId)
                && !TextUtils.isEmpty(defaultConfigFileName);
    }
}
