/*
 * Event phases whose names setState persists and load matches, so changing a name makes saved
 * states unreadable.
 */
package com.minovex.business.active.manager;

public enum ActiveState {
    NOCREATE("nocreate"),
    CREATE("create"),
    COMPLETE("complete"),
    FINISH("finish");

    private final String name;

    ActiveState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
