package com.minovex.business.collect.activity;

import com.minovex.collection.viewmodel.CollectionViewModel;

public final class CollectActivityInjector {

    /**
     * Sets the injected view model on the activity.
     */
    public static void injectPresenter(CollectActivity collectActivity, CollectionViewModel presenter) {
        // Sets the package-private field directly, so this class must stay in the same package.
        collectActivity.presenter = presenter;
    }
}
