/*
 * Lists the game types with a lowercase name and an integer code. fromInt maps 1 to 3 to DC,
 * ACTIVE and CHALLENGE, and every other code to NORMAL.
 */
package com.minovex.business.game;

import java.util.Locale;

public enum GameType {
    NORMAL("normal", 0),
    DC("dc", 1),
    ACTIVE("activity", 2),
    CHALLENGE("challenge", 3);
    private final String name;
    private final int value;


    GameType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public static GameType fromInt(int value) {
        if (value == 1) {
            return GameType.DC;
        } else if (value == 2) {
            return GameType.ACTIVE;
        } else if (value == 3) {
            return GameType.CHALLENGE;
        }
        return GameType.NORMAL;
    }

    /**
     * Only DC is upper-cased, to "DC"; the others return their name unchanged, so ACTIVE gives
     * "activity".
     */
    public String getAnalyzeName() {
        if (getName().equals(GameType.DC.name)) {
            return GameType.DC.name.toUpperCase(Locale.ROOT);
        }
        return getName();
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
