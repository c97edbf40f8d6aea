package com.minovex.route.active.helper;

import com.minovex.common.event.NonogramPuzzleAnalyze;

/**
 * Called when the player enters an event straight from the launch screen (an event notification):
 * reports the entry in the event summary, like the home screen's "click" on the event card.
 */
public class ActiveRouteHelper {

    private ActiveRouteHelper() {
    }

    public static void onEnterActive(int sortIndex) {
        NonogramPuzzleAnalyze.getInstance().logPopupEvent(sortIndex, "enter", null);
    }
}
