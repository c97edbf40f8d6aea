/*
 * Event subject categories, each pairing the string used in configs and stored medal rows with a
 * string resource for its local name.
 */
package com.minovex.business.active.manager;

import com.beatles.puzzle.nonogram.R;

public enum ActiveSubjectType {
    Constellation("constellation", R.string.constellation),
    Festival("festival", R.string.festival),
    WorldTravel("world_travel", R.string.world_travel),
    Others("others", R.string.others),

    ;

    private final String name;
    private final int localResource;

    ActiveSubjectType(String name, int localResource) {
        this.name = name;
        this.localResource = localResource;
    }

    public String getName() {
        return name;
    }

    public int getNameLocal() {
        return localResource;
    }

    /**
     * Matches case-insensitively; null or any unknown text gives Others, so world_travel and
     * WORLD_TRAVEL both give WorldTravel.
     */
    public static ActiveSubjectType fromString(String type) {
        if (Constellation.name.equalsIgnoreCase(type)) {
            return Constellation;
        } else if (Festival.name.equalsIgnoreCase(type)) {
            return Festival;
        } else if (WorldTravel.name.equalsIgnoreCase(type)) {
            return WorldTravel;
        } else {
            return Others;
        }
    }

}
