/*
 * Lists the square board sizes with display names and codes and converts between codes, dimensions
 * and labels. UNKNOWN falls back to a 10 by 10 board in every dimension and label getter.
 */
package com.minovex.business.game;

public enum GameSize {
    FIVE("5X5", 1),
    TEN("10X10", 2),
    FIFTEEN("15X15", 3),
    TWENTY("20X20", 4),
    UNKNOWN("Unknown", 0);

    private final String name;
    private final int value;


    GameSize(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Codes 1 to 4 map to the sizes; 0 and any other code give UNKNOWN.
     */
    public static GameSize fromInt(int value) {
        if (GameSize.FIVE.value == value) {
            return GameSize.FIVE;
        } else if (GameSize.TEN.value == value) {
            return GameSize.TEN;
        } else if (GameSize.FIFTEEN.value == value) {
            return GameSize.FIFTEEN;
        } else if (GameSize.TWENTY.value == value) {
            return GameSize.TWENTY;
        }
        return GameSize.UNKNOWN;
    }

    /**
     * Only square boards of 5, 10, 15 or 20 match, so both 10 by 15 and 12 by 12 give UNKNOWN.
     */
    public static GameSize fromSize(int height, int width) {
        if (height != width) {
            return GameSize.UNKNOWN;
        }
        if (height == 5) {
            return GameSize.FIVE;
        } else if (height == 10) {
            return GameSize.TEN;
        } else if (height == 15) {
            return GameSize.FIFTEEN;
        } else if (height == 20) {
            return GameSize.TWENTY;
        }
        return GameSize.UNKNOWN;
    }

    /**
     * Leaves out FIVE and UNKNOWN.
     */
    public static GameSize[] getSizes() {
        return new GameSize[]{TEN, FIFTEEN, TWENTY};
    }

    /**
     * getHeight, getWidth and getSize agree for every constant because all boards are square.
     * UNKNOWN returns 10, so callers cannot tell it from TEN by dimension alone.
     */
    public int getHeight() {
        if (this.value == FIVE.getValue()) {
            return 5;
        } else if (this.value == TEN.getValue()) {
            return 10;
        } else if (this.value == FIFTEEN.getValue()) {
            return 15;
        } else if (this.value == TWENTY.getValue()) {
            return 20;
        } else {
            return 10;
        }
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        if (this.value == FIVE.getValue()) {
            return 5;
        } else if (this.value == TEN.getValue()) {
            return 10;
        } else if (this.value == FIFTEEN.getValue()) {
            return 15;
        } else if (this.value == TWENTY.getValue()) {
            return 20;
        } else {
            return 10;
        }
    }

    /**
     * getName gives "5X5", but this label has spaces around the X, and UNKNOWN reads "10 X 10"
     * instead of "Unknown".
     */
    public String getString() {
        if (this.value == FIVE.getValue()) {
            return "5 X 5";
        } else if (this.value == TEN.getValue()) {
            return "10 X 10";
        } else if (this.value == FIFTEEN.getValue()) {
            return "15 X 15";
        } else if (this.value == TWENTY.getValue()) {
            return "20 X 20";
        } else {
            return "10 X 10";
        }
    }

    public int getValue() {
        return value;
    }

    public int getWidth() {
        if (this.value == FIVE.getValue()) {
            return 5;
        } else if (this.value == TEN.getValue()) {
            return 10;
        } else if (this.value == FIFTEEN.getValue()) {
            return 15;
        } else if (this.value == TWENTY.getValue()) {
            return 20;
        } else {
            return 10;
        }
    }
}
