/*
 * Lists the difficulty levels, each with an English display name and an integer code. It converts
 * between codes, names and levels, builds picker arrays, and maps each level to a string resource
 * id. Codes and names that match nothing become UNKNOWN.
 */
package com.minovex.business.game;

import android.content.Context;

import com.beatles.puzzle.nonogram.R;

public enum GameMode {
    BEGINNER("Beginner", 0),
    EASY("Easy", 1),
    MEDIUM("Medium", 2),
    HARD("Hard", 3),
    EXPERT("Expert", 4),
    GIANT("Giant", 5),
    UNKNOWN("Unknown", -1);

    private final String name;
    private final int value;


    GameMode(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Codes 0 to 5 map to their levels. Any other code, including UNKNOWN's own -1, reaches the
     * UNKNOWN fallback.
     */
    public static GameMode fromInt(int value) {
        if (GameMode.BEGINNER.value == value) {
            return GameMode.BEGINNER;
        } else if (GameMode.EASY.value == value) {
            return GameMode.EASY;
        } else if (GameMode.MEDIUM.value == value) {
            return GameMode.MEDIUM;
        } else if (GameMode.HARD.value == value) {
            return GameMode.HARD;
        } else if (GameMode.EXPERT.value == value) {
            return GameMode.EXPERT;
        } else if (GameMode.GIANT.value == value) {
            return GameMode.GIANT;
        }
        return GameMode.UNKNOWN;
    }

    /**
     * Matching ignores case, so "hard" and "HARD" both give HARD. A null name matches nothing and
     * gives UNKNOWN.
     */
    public static GameMode fromString(String name) {
        if (GameMode.BEGINNER.name.equalsIgnoreCase(name)) {
            return GameMode.BEGINNER;
        } else if (GameMode.EASY.name.equalsIgnoreCase(name)) {
            return GameMode.EASY;
        } else if (GameMode.MEDIUM.name.equalsIgnoreCase(name)) {
            return GameMode.MEDIUM;
        } else if (GameMode.HARD.name.equalsIgnoreCase(name)) {
            return GameMode.HARD;
        } else if (GameMode.EXPERT.name.equalsIgnoreCase(name)) {
            return GameMode.EXPERT;
        } else if (GameMode.GIANT.name.equalsIgnoreCase(name)) {
            return GameMode.GIANT;
        }
        return GameMode.UNKNOWN;
    }

    /**
     * Leaves out BEGINNER and UNKNOWN. The three array methods list the same five levels in the
     * same order, so an index chosen in one array means the same level in the others.
     */
    public static GameMode[] getModes() {
        return new GameMode[]{EASY, MEDIUM, HARD, EXPERT, GIANT};
    }

    public static String[] getModesString() {
        return new String[]{EASY.getName(), MEDIUM.getName(), HARD.getName(), EXPERT.getName(), GIANT.getName()};
    }

    /**
     * Same order as getModes, with names read from localized string resources.
     */
    public static String[] getModesStringLanguage(Context context) {
        return new String[]{
                context.getString(R.string.easy),
                context.getString(R.string.medium),
                context.getString(R.string.hard),
                context.getString(R.string.expert),
                context.getString(R.string.giant)
        };
    }

    public String getName() {
        return name;
    }

    /**
     * Chooses by integer code rather than by identity and returns a string resource id; UNKNOWN
     * gets R.string.unknown.
     */
    public int getNameLocal() {
        if (this.value == BEGINNER.getValue()) {
            return R.string.beginner;
        } else if (this.value == EASY.getValue()) {
            return R.string.easy;
        } else if (this.value == MEDIUM.getValue()) {
            return R.string.medium;
        } else if (this.value == HARD.getValue()) {
            return R.string.hard;
        } else if (this.value == EXPERT.getValue()) {
            return R.string.expert;
        } else if (this.value == GIANT.getValue()) {
            return R.string.giant;
        } else {
            return R.string.unknown;
        }
    }

    public int getValue() {
        return value;
    }

}
