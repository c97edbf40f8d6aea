package com.minovex.common.notification;

import com.beatles.puzzle.nonogram.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds a fixed list of pool messages, created once through the holder class on the first
 * getInstance call.
 */
public class NotificationPool {
    /**
     * Written only by populate and by the empty-list guard in pickRandom; it is never exposed to
     * callers.
     */
    private List<NotificationItem> items;

    /**
     * Builds 23 items with ids 1 to 23 in three type groups; these ids end up as the
     * "notificationId" extra and the analytics event name.
     */
    private void populate() {
        items = new ArrayList<>();

        // Ids 1 to 7 use the DEFAULT type.
        items.add(new NotificationItem(1, R.string.notification_home_title_1, R.string.notification_home_content_1, NotificationType.DEFAULT));
        items.add(new NotificationItem(2, R.string.notification_home_title_2, R.string.notification_home_content_2, NotificationType.DEFAULT));
        items.add(new NotificationItem(3, R.string.notification_home_title_3, R.string.notification_home_content_3, NotificationType.DEFAULT));
        items.add(new NotificationItem(4, R.string.notification_home_title_4, R.string.notification_home_content_4, NotificationType.DEFAULT));
        items.add(new NotificationItem(5, R.string.notification_home_title_5, R.string.notification_home_content_5, NotificationType.DEFAULT));
        items.add(new NotificationItem(6, R.string.notification_home_title_6, R.string.notification_home_content_6, NotificationType.DEFAULT));
        items.add(new NotificationItem(7, R.string.notification_home_title_7, R.string.notification_home_content_7, NotificationType.DEFAULT));

        // Ids 8 to 18 use START_OR_RESUME_NEW_GAME, and their type name is sent in the "type"
        // intent extra.
        items.add(new NotificationItem(8, R.string.notification_normal_title_8, R.string.notification_normal_content_8, NotificationType.START_OR_RESUME_NEW_GAME));
        items.add(new NotificationItem(9, R.string.notification_normal_title_9, R.string.notification_normal_content_9, NotificationType.START_OR_RESUME_NEW_GAME));
        items.add(new NotificationItem(10, R.string.notification_normal_title_10, R.string.notification_normal_content_10, NotificationType.START_OR_RESUME_NEW_GAME));
        items.add(new NotificationItem(11, R.string.notification_normal_title_11, R.string.notification_normal_content_11, NotificationType.START_OR_RESUME_NEW_GAME));
        items.add(new NotificationItem(12, R.string.notification_normal_title_12, R.string.notification_normal_content_12, NotificationType.START_OR_RESUME_NEW_GAME));
        items.add(new NotificationItem(13, R.string.notification_normal_title_13, R.string.notification_normal_content_13, NotificationType.START_OR_RESUME_NEW_GAME));
        items.add(new NotificationItem(14, R.string.notification_normal_title_14, R.string.notification_normal_content_14, NotificationType.START_OR_RESUME_NEW_GAME));
        items.add(new NotificationItem(15, R.string.notification_normal_title_15, R.string.notification_normal_content_15, NotificationType.START_OR_RESUME_NEW_GAME));
        items.add(new NotificationItem(16, R.string.notification_normal_title_16, R.string.notification_normal_content_16, NotificationType.START_OR_RESUME_NEW_GAME));
        items.add(new NotificationItem(17, R.string.notification_normal_title_17, R.string.notification_normal_content_17, NotificationType.START_OR_RESUME_NEW_GAME));
        items.add(new NotificationItem(18, R.string.notification_normal_title_18, R.string.notification_normal_content_18, NotificationType.START_OR_RESUME_NEW_GAME));

        // Ids 19 to 23 use the DC type.
        items.add(new NotificationItem(19, R.string.notification_dc_title_19, R.string.notification_dc_content_19, NotificationType.DC));
        items.add(new NotificationItem(20, R.string.notification_dc_title_20, R.string.notification_dc_content_20, NotificationType.DC));
        items.add(new NotificationItem(21, R.string.notification_dc_title_21, R.string.notification_dc_content_21, NotificationType.DC));
        items.add(new NotificationItem(22, R.string.notification_dc_title_22, R.string.notification_dc_content_22, NotificationType.DC));
        items.add(new NotificationItem(23, R.string.notification_dc_title_23, R.string.notification_dc_content_23, NotificationType.DC));
    }

    public static NotificationPool getInstance() {
        return NotificationPool.PoolHolder.instance;
    }

    public NotificationItem pickRandom() {
        // If the list is ever empty, a placeholder with id -1 and the app name as both title and
        // text is added, so nextInt never gets a zero bound.
        if (this.items.size() == 0) {
            this.items.add(new NotificationItem(-1, R.string.appname, R.string.appname, NotificationType.DEFAULT));
        }

        // Picks a uniform index below the size. With 23 items, nextInt(23) returns 0 to 22, which
        // selects ids 1 to 23. A new Random is created on each call.
        Random rand = new Random();
        int i = rand.nextInt(this.items.size());
        return this.items.get(i);
    }

    //find the right NotificationItem by id key
    public NotificationItem findById(int id) {
        // A linear scan returns the first item whose id matches. An unknown id, for example 99,
        // returns items.get(0), which is item 1.
        try {
            for (NotificationItem item : this.items) {
                if (item.getId() == id) {
                    return item;
                }
            }
            return  items.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return  items.get(0);
    }

    /**
     * Private so that the holder is the only creator, and populate runs exactly once.
     */
    private NotificationPool() {
        this.populate();
    }

    private static class PoolHolder {
        private static final NotificationPool instance = new NotificationPool();
    }

}
