/*
 * Assigns the activity's package-private `dcHelper` field through shared package access.
 */
package com.minovex.business.trophy.activity;

import com.minovex.business.dc.DcViewModel;

public final class TrophyRoomDcBinder {
    public static void bindDc(TrophyRoomActivity activity, DcViewModel helper) {
        activity.dcHelper = helper;
    }
}
