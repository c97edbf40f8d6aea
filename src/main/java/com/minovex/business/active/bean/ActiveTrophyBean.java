/*
 * Summarises the trophies of one event for display. ActiveManager.getTrophyData fills it from
 * stored medal rows: the id is the event's id, count and subject type come from the first row, the
 * title holds the event type string, and each row becomes one ActiveTrophyItem in items.
 */
package com.minovex.business.active.bean;

import com.minovex.business.active.manager.ActiveSubjectType;

import java.util.List;

public class ActiveTrophyBean {
    private int id;
    private int count;
    private String title;
    private ActiveSubjectType subjectType;
    private List<ActiveTrophyItem> items;

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public List<ActiveTrophyItem> getItems() {
        return items;
    }

    public ActiveSubjectType getSubjectType() {
        return subjectType;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<ActiveTrophyItem> items) {
        this.items = items;
    }

    public void setSubjectType(ActiveSubjectType subjectType) {
        this.subjectType = subjectType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
