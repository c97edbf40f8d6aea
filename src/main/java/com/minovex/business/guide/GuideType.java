package com.minovex.business.guide;

/**
 * The new user's answer to the experience question of the quiz guide (ChooseTypeDialog), stored
 * under "guide_dialog_choose_type" by its name.
 */
public enum GuideType {
    NEVER("never"),
    NONOGRAM("nonogram"),
    OFTEN("often");

    private final String name;

    GuideType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
