/*
 * Room entity for the active_medal table, holding one medal record with its count, progress,
 * display texts, image location and an integer state code. Room reads and writes the private
 * columns through the paired getters and setters, so each persisted field needs both.
 */
package com.minovex.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "active_medal")
public class ActiveMedal {

    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Nothing here makes this unique, so several rows may carry the same medal identifier.
     */
    @ColumnInfo
    private int medalId;

    @ColumnInfo
    private int count;

    @ColumnInfo
    private int progress;

    @ColumnInfo
    private String name;

    @ColumnInfo
    private String imageUrl;

    @ColumnInfo
    private String description;

    @ColumnInfo
    private String title;

    @ColumnInfo
    private String subtitle;

    /**
     * A plain int with no range check in this class; its meaning is fixed by whatever code writes
     * it.
     */
    @ColumnInfo
    private int state;

    public int getMedalId() {
        return medalId;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setMedalId(int medalId) {
        this.medalId = medalId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
