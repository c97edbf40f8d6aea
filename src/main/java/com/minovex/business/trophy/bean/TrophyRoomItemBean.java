package com.minovex.business.trophy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the trophy room list: a year header alone, or up to three month trophies.
 */
public class TrophyRoomItemBean {

    private List<TrophyEntry> entries;

    public List<TrophyEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<TrophyEntry> entries) {
        this.entries = entries;
    }

    /**
     * The two rooms of the trophy screen: daily challenge months and event badges.
     */
    public enum TrophyRoomType implements Serializable {
        DC_TROPHY_ROOM,
        ACTIVE_TROPHY_ROOM
    }
}
