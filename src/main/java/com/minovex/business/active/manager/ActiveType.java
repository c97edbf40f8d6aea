/*
 * Event types matched by name, ignoring case.
 */
package com.minovex.business.active.manager;

public enum ActiveType {
    JIGSAW("jigsaw"),
    TRIP("trip");

    private final String name;

    ActiveType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null for any other text, so AbstractActiveManager's type can be null for an
     * unrecognised id.
     */
    public static ActiveType stringToType(String type) {
        if (JIGSAW.getName().equalsIgnoreCase(type)) {
            return JIGSAW;
        } else if (TRIP.getName().equalsIgnoreCase(type)) {
            return TRIP;
        } else {
            return null;
        }
    }
}
