/*
 * Mutable holder for one achievement's id, type, texts, icon, target, reward, level and order,
 * each filled through its own setter.
 */
package com.minovex.data.bean;

/**
 * One achievement as AchievementManager lists it, copied from its config entry.
 */
public class AchievementBean {
    /**
     * Each field keeps Java's default of zero or null until its setter runs, and the setters
     * accept any value, negatives included, without checks.
     */
    private int id;
    private int type;
    private String description;
    private int name;
    private int icon;
    /**
     * The target is held as a String, while the other numeric-looking fields are ints.
     */
    private String target;
    private int reward;
    private int level;
    private int order;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
