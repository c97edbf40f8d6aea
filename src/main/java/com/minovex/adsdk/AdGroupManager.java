/*
 * Loads ad groups in timed waves. loadGroupsByPriority sorts the groups, loads every group whose
 * priority equals currentPriority, then posts nextPriorityRunnable on a main-thread handler. That
 * runnable lowers currentPriority and calls loadGroupsByPriority again, so waves run
 * intervalSeconds apart. The setters should be called before loading, because each wave hands the
 * stored listeners and preload flag to the groups.
 */
package com.minovex.adsdk;

import android.os.Handler;
import android.os.Looper;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.util.Logger;

import java.util.Collections;
import java.util.List;

/**
 * 管理所有的adGroup的加载顺序
 * 相同优先级下的group同时加载，根据优先级从高到低顺次加载
 */
class AdGroupManager {
    private List<AdUnitGroup> groups;
    /**
     * -1 means no wave is running, so the next load starts from the first group's priority.
     */
    private int currentPriority = -1;
    private int intervalSeconds;
    private boolean preloadEnabled = false;
    private AdsdkDirectory.ResultListener loadCallback;
    private Adapter.AdCallback adapterListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    private void sortGroupsByPriority() {
        if (groups == null || groups.size() == 0) {
            return;
        }
        // For example, priorities 1, 3, 3 become 3, 3, 1; the early break and the runnable's
        // forward scan both rely on this order.
        Collections.sort(groups, (o1, o2) -> {
            //优先级是降序排列
            double dor = o1.getPriority() - o2.getPriority();
            if (dor > 0) {
                return -1;
            } else if (dor < 0) {
                return 1;
            } else {
                return 0;
            }
        });
    }

    public void loadGroupsByPriority() {
        sortGroupsByPriority();
        if (groups == null || groups.size() == 0) {
            return;
        }
        if (currentPriority == -1) {
            currentPriority = groups.get(0).getPriority();
        }
        Logger.warn("ADSDK_GroupManager", "loadGroupByPriority  mCurrentLoadPriority = " + currentPriority);
        for (AdUnitGroup group : groups) {
            if (group.getPriority() == currentPriority) {
                group.loadGroup(AdHelper.getInstance().getTopActivity(),
                        adapterListener, loadCallback, preloadEnabled);
                if (group.getAdUnits() != null) {
                    Logger.warn("ADSDK_GroupManager", "   group_inner_adunits_size = " + group.getAdUnits().size());
                }
            }
            // The groups are sorted, so the first lower priority means no group further on matches
            // the current one.
            if (group.getPriority() < currentPriority) {
                break;
            }
        }
        // Removing first keeps a single pending timer if loading starts again before the timer
        // fires.
        handler.removeCallbacks(nextPriorityRunnable);
        handler.postDelayed(nextPriorityRunnable, intervalSeconds * 1000);
    }

    private Runnable nextPriorityRunnable = () -> {
        // The first group below currentPriority has the next priority; with 3, 3, 1 the second
        // wave loads 1, and the following run finds nothing lower and resets to -1.
        for (AdUnitGroup group : groups) {
            if (group.getPriority() < currentPriority) {
                currentPriority = group.getPriority();
                Logger.warn("ADSDK_GroupManager", "waitNextPriorityRunnable  next group priority = " + currentPriority);
                loadGroupsByPriority();
                return;
            }
        }
        Logger.warn("ADSDK_GroupManager", "waitNextPriorityRunnable  all groups execute finish  reset mCurrentLoadPriority = -1");
        currentPriority = -1;
    };

    public void setGroups(List<AdUnitGroup> groups) {
        this.groups = groups;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public void setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    public void setAdapterListener(Adapter.AdCallback adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setLoadCallback(AdsdkDirectory.ResultListener loadCallback) {
        this.loadCallback = loadCallback;
    }
}
