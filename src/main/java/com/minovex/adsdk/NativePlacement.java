package com.minovex.adsdk;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A native placement: the ad is bound into the container it is shown in.
 */
class NativePlacement extends PlacementAdUnits {
    private WeakReference<ViewGroup> containerRef;

    public NativePlacement(ConfigHelper.GroupConfig config, List<AdUnit> adUnits) {
        super(config, adUnits);
    }

    @Override
    protected ViewGroup getContainer() {
        return containerRef == null ? null : containerRef.get();
    }

    @Override
    public AdUnitInfo showAd(ViewGroup container) {
        if (container != null) {
            containerRef = new WeakReference<>(container);
        }
        return super.showAd(container);
    }
}
