package com.minovex.common.notification;

/**
 * Kind of a local notification; its name travels as the "type" extra of the launch intent and
 * SplashActivity routes by it.
 */
public enum NotificationType {
    DEFAULT("default"),
    SPECIFIC("specific"),
    DC("dc"),
    START_OR_RESUME_NEW_GAME("start_or_resume_new_game"),
    ACTIVITY("activity");

    private final String name;

    NotificationType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
