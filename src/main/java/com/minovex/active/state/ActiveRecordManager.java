package com.minovex.active.state;

import com.minovex.business.active.manager.ActiveManager;

/**
 * Tells whether the player has a stored record (an earned badge) of an event, which keeps the
 * event in the list after its time window so its trophies stay shown.
 */
public class ActiveRecordManager {

    public static boolean hasRecord(int activeId) {
        return ActiveManager.getInstance().getTrophyData(activeId) != null;
    }
}
