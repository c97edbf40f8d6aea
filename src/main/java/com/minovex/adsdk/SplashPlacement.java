/*
 * Shows splash ads into a container supplied by the caller and held only weakly, and shows again
 * when a later load succeeds while that container is still empty.
 */
package com.minovex.adsdk;

import android.view.ViewGroup;

import com.minovex.adsdk.common.AdEventCallback;
import com.minovex.adsdk.common.util.AdError2;
import com.minovex.adsdk.common.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 开屏广告位：弱引用持有容器parent，
 * 加载成功时如果仍持有parent且其childCount为0，则再次尝试展示
 */
class SplashPlacement extends PlacementAdUnits {
    private static String TAG = "ADSDK_PlacementAdUnitsSplash";
    /**
     * Weak so the placement does not keep the view alive; once the view is collected, getContainer
     * returns null and no retry happens.
     */
    private WeakReference<ViewGroup> parentRef;

    public SplashPlacement(ConfigHelper.GroupConfig groupConfig, List<AdUnit> adUnits) {
        super(groupConfig, adUnits);
    }

    @Override
    protected ViewGroup getContainer() {
        Logger.info(TAG, "getParent()");
        if (parentRef != null && parentRef.get() != null) {
            return parentRef.get();
        } else {
            return null;
        }
    }

    @Override
    public AdUnitInfo showAd(ViewGroup parent) {
        Logger.info(TAG, "show() parent = " + parent);
        // An empty unit list reports EMPTY to the listener and returns null without remembering
        // the container.
        if (adUnits == null || adUnits.isEmpty()) {
            Logger.info(TAG, "try to show empty adGroups");
            if (adListener != null) {
                adListener.onAdError("", AdError2.EMPTY);
            }
            return null;
        }
        // The reference is replaced only for a different container, so the retry in onSuccess,
        // which passes the current container back in, keeps the same one.
        if (parent != null && getContainer() != parent) {
            parentRef = new WeakReference<>(parent);
        }
        return showValidAd();
    }

    @Override
    public void onSuccess(String groupId) {
        super.onSuccess(groupId);
        if (getContainer() != null) {
            //如果前一次未展示，尝试再次展示
            if (getContainer().getChildCount() == 0) {
                showAd(getContainer());
            }
        }
    }
}
