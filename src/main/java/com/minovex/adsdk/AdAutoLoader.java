/*
 * Periodically triggers automatic ad loading for every registered placement on the main thread.
 * register adds a placement and reschedules one shared runnable. Each run calls loadAds(true) on
 * all placements when AdHelper.canInit() allows it, then schedules itself again after the refresh
 * interval. pause cancels the pending run and stops the cycle. resume restarts the cycle with an
 * immediate run.
 */
package com.minovex.adsdk;

import android.os.Handler;
import android.os.Looper;

import com.minovex.adsdk.common.util.Logger;

import java.util.HashSet;
import java.util.Set;

/*
    针对所有已注册placement的定时自动加载
 */
class AdAutoLoader {

    /**
     * Runs on the main looper, so placement loading starts on the UI thread.
     */
    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here also skips scheduleNext, so a paused loader stays stopped until
            // resume posts the runnable again.
            if (paused || placements == null) {
                return;
            }
            Logger.warn("ADSDK_AdAutoLoader", "start auto load");
            if (AdHelper.canInit()) {
                long time = System.currentTimeMillis();
                for (PlacementAdUnits placementAdUnits : placements) {
                    placementAdUnits.loadAds(true);
                    Logger.warn("ADSDK_AdAutoLoader", "start auto placementAdUnits " + placementAdUnits.getPlacementId());

                }
                Logger.warn("ADSDK_AdAutoLoader", "start auto load use : " + (System.currentTimeMillis() - time));
            }
            scheduleNext();
        }
    };

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private boolean paused = false;

    private Set<PlacementAdUnits> placements;

    private void scheduleNext() {
        // Removing first keeps at most one run pending, so repeated register calls do not stack
        // timers.
        MAIN_HANDLER.removeCallbacks(loadRunnable);
        // The interval is in seconds and is converted to milliseconds; for example, 30 becomes a
        // 30000 ms delay.
        MAIN_HANDLER.postDelayed(loadRunnable, AdHelper.getInstance().getRefreshInterval() * 1000);
    }

    public void pause() {
        Logger.warn("ADSDK_AdAutoLoader", "pause");
        MAIN_HANDLER.removeCallbacks(loadRunnable);
        paused = true;
    }

    public void register(PlacementAdUnits placement) {
        Logger.warn("ADSDK_AdAutoLoader", "register: " + placement.getPlacementId());
        if (placements == null) {
            placements = new HashSet<>();
        }
        placements.add(placement);
        scheduleNext();
    }

    public void resume() {
        Logger.warn("ADSDK_AdAutoLoader", "resume");
        // Only a paused loader is restarted, so calling resume twice does not post a second run.
        if (paused) {
            paused = false;
            MAIN_HANDLER.post(loadRunnable);
        }
    }

}
