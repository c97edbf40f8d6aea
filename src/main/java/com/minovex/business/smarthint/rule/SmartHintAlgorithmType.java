/*
 * Identifies each smart-hint algorithm by a number; SmartHintFinder treats a lower number as a
 * higher priority when several rules match.
 */
package com.minovex.business.smarthint.rule;

public enum SmartHintAlgorithmType {
    FIRST_ALGORITHM(1),
    SECOND_ALGORITHM(2),
    THIRD_ALGORITHM(3),
    FORTH_ALGORITHM(4),
    FIFTH_ALGORITHM(5),
    SIXTH_ALGORITHM(6),
    X_ALGORITHM(7),
    O_ALGORITHM(8);

    private final int type;

    SmartHintAlgorithmType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
