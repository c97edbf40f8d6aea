/*
 * Plain data holder for one event detail entry: id, sort order, level, score, name, icon,
 * description and the list of jigsaw pieces that belong to it. It has no logic of its own; each
 * setter stores the value it receives and each getter returns it unchanged.
 */
package com.minovex.business.active.bean;

import java.util.List;

public class ActiveDetailBean {

    private int id;
    private int sortIndex;
    private int level;
    private int score;
    private String name;
    private String icon;
    private String description;
    /**
     * Stored and returned as the same list reference, so pieces added or changed through
     * getJigsawList are seen by every holder of this bean.
     */
    private List<ActiveJigsawBean> jigsawList;

    public List<ActiveJigsawBean> getJigsawList() {
        return jigsawList;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public void setJigsawList(List<ActiveJigsawBean> jigsawList) {
        this.jigsawList = jigsawList;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
