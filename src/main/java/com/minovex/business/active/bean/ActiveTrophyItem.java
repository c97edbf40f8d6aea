/*
 * Holds one trophy badge's display fields as plain mutable values, with no checks on what is set.
 */
package com.minovex.business.active.bean;

/**
 * One badge of an event trophy, built from a stored medal record.
 */
public class ActiveTrophyItem {

    /**
     * Position of the badge as set by the caller; it is not checked against any list size.
     */
    private int index;
    private String title;
    private String subtitle;
    private String description;
    private String progressText;
    /**
     * Stored as given; no range is enforced here.
     */
    private int unlockState;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public int getUnlockState() {
        return unlockState;
    }

    public void setUnlockState(int unlockState) {
        this.unlockState = unlockState;
    }

    /** The badge image's address, which the trophy room reads as the description. */
    public String getUrl() {
        return description;
    }

    /**
     * Writes the same field as setDescription, so whichever of the two runs last wins: setUrl("a")
     * then setDescription("b") leaves getUrl() returning "b".
     */
    public void setUrl(String url) {
        this.description = url;
    }
}
