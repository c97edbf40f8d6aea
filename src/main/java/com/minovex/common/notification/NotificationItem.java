/*
 * An immutable record of an id, a title string resource, a content string resource and a type. The
 * pool builds these records and the scheduler copies their fields into the notification intent and
 * text.
 */
package com.minovex.common.notification;

public class NotificationItem {
    private final int id;
    private final int titleRes;
    private final int contentRes;
    private final NotificationType type;


    public NotificationItem(int id, int title, int content, NotificationType type) {
        this.id = id;
        this.titleRes = title;
        this.contentRes = content;
        this.type = type;
    }

    public int getContentRes() {
        return contentRes;
    }

    public int getId() {
        return id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public NotificationType getType() {
        return type;
    }
}
