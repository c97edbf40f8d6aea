/*
 * Mutable holder for one trophy room entry: a subject type, a title, a subtitle, a description and
 * an enabled flag, each with a plain getter and setter. Until a setter is called, the object
 * fields are null and `enabled` is false.
 */
package com.minovex.business.trophy.bean;

import com.minovex.business.active.manager.ActiveSubjectType;

public class TrophyRoomInfo {

    private ActiveSubjectType subjectType;
    private String title;
    private String subtitle;
    private String description;
    private boolean enabled;

    public ActiveSubjectType getSubjectType() {
        return subjectType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSubjectType(ActiveSubjectType subjectType) {
        this.subjectType = subjectType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The argument is not stored, and there is no getter to read it back.
     */
    public void setIndex(int index) {
    }

    public void setPosition(int position) {
    }
}
