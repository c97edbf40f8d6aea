/*
 * Mutable bundle of a context, a guide manager, a tag and a container view group, filled by
 * chained setters that each return the same instance.
 */
package com.minovex.business.guide;

import android.content.Context;
import android.view.ViewGroup;

public class GuideConfig {
    private Context context;
    private GuideManager manager;
    private String tag;
    private ViewGroup container;

    public Context getContext() {
        return context;
    }

    public String getTag() {
        return tag;
    }

    public GuideManager getManager() {
        return manager;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Setters only store the reference. Getters return null for any field never set, and nothing
     * checks that the parts belong together.
     */
    public GuideConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public GuideConfig setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public GuideConfig setManager(GuideManager manager) {
        this.manager = manager;
        return this;
    }

    public GuideConfig setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }
}
