/*
 * Mutable settings for one notification: its text, channel id and type, filled in through setters.
 */
package com.minovex.data.bean;

import com.minovex.common.notification.NotificationType;

public class NotificationConfig {
    private String text;
    /**
     * Defaults to DEFAULT, so a config whose type is never set still has one; text and channel id
     * start null.
     */
    private NotificationType type = NotificationType.DEFAULT;
    private String channelId;

    public String getText() {
        return text;
    }

    public NotificationType getType() {
        return type;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
