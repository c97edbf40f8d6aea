/*
 * Keeps a banner placement's ad refreshing in its container. showAd remembers the container
 * weakly, shows through the base class and arms a delayed refresh that calls showAd again, so each
 * refresh arms the next one. One main-thread handler is shared by every banner placement, but each
 * instance posts and removes only its own refreshTask. pauseBanner, resumeBanner and
 * destroyShowedBanner stop or restart that loop.
 */
package com.minovex.adsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.minovex.adsdk.common.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A banner placement: it shows into the container it was given, and while not paused swaps in
 * a fresh banner every refreshInterval seconds of the config.
 */
class BannerPlacementAdUnits extends PlacementAdUnits {
    private static final String TAG = "ADSDK_BannerPlacement";
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Weak so the placement does not hold the view; once the view is collected, getContainer
     * returns null and refreshing stops.
     */
    private WeakReference<ViewGroup> containerRef;
    private AdUnit showedUnit;
    private boolean paused;
    private final Runnable refreshTask = this::refresh;

    public BannerPlacementAdUnits(ConfigHelper.GroupConfig config, List<AdUnit> adUnits) {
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
        AdUnitInfo info = super.showAd(container);
        scheduleRefresh();
        return info;
    }

    @Override
    protected void onShowHook(AdUnit adUnit) {
        showedUnit = adUnit;
    }

    private void scheduleRefresh() {
        // Dropping the pending post first keeps repeated shows from stacking timers.
        handler.removeCallbacks(refreshTask);
        if (!paused && getContainer() != null) {
            // The long multiply gives milliseconds, e.g. 60 seconds becomes 60000.
            handler.postDelayed(refreshTask, AdHelper.getInstance().getRefreshInterval() * 1000L);
        }
    }

    private void refresh() {
        if (paused || getContainer() == null) {
            return;
        }
        Logger.info(TAG, "refresh " + placementId);
        showAd(getContainer());
    }

    void pauseBanner() {
        paused = true;
        handler.removeCallbacks(refreshTask);
    }

    void resumeBanner() {
        paused = false;
        scheduleRefresh();
    }

    void destroyShowedBanner() {
        handler.removeCallbacks(refreshTask);
        if (showedUnit != null) {
            showedUnit.destroy();
            showedUnit = null;
        }
        ViewGroup container = getContainer();
        if (container != null) {
            container.removeAllViews();
        }
        // With no container, scheduleRefresh posts nothing until showAd gets a new one.
        containerRef = null;
    }

    @Override
    public void onDestroy() {
        destroyShowedBanner();
    }
}
