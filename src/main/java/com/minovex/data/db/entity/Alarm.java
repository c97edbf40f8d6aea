/*
 * Room entity for the alarm table, storing one scheduled reminder with its creation time, current
 * and previous trigger times, label, type, repeat count, optional content and status. Plain
 * accessors expose every column to Room, and toString builds a one-line summary for logs whose
 * time format depends on debug mode.
 */
package com.minovex.data.db.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.minovex.AppInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

@Entity(tableName = "alarm")
public class Alarm {
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo
    private long createdTime;
    /**
     * toString passes this value to new Date, so it is read as milliseconds since the epoch.
     */
    @ColumnInfo
    private long reminderTime; // 当前提醒的时间
    @ColumnInfo
    private String label;
    @ColumnInfo
    private int type; // 通知类型
    @ColumnInfo
    private int repeatCount;
    @ColumnInfo
    private long lastTriggerTime; //上一次提醒的时间
    /**
     * The only column marked nullable; toString prints the literal null when it is unset.
     */
    @Nullable
    @ColumnInfo
    private String content;
    @ColumnInfo
    private int status; // 状态

    @Nullable
    public String getContent() {
        return content;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }

    public long getReminderTime() {
        return reminderTime;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public long getLastTriggerTime() {
        return lastTriggerTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setContent(@Nullable String content) {
        this.content = content;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setLastTriggerTime(long lastTriggerTime) {
        this.lastTriggerTime = lastTriggerTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        // Outside debug mode the raw millisecond value is printed, e.g. a reminderTime of 1500
        // appears as reminder:1500.
        String reminderDateStr = String.valueOf(reminderTime);
        //如果是debug模式显示日期时间
        if (AppInfo.isDebugMode()) {
            // Formatted with the device's default locale and time zone, using a new formatter on
            // each call.
            reminderDateStr = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(reminderTime));
        }
        // Only id, reminder time, repeat count, type and content are printed; label, status,
        // creation time and last trigger time are left out.
        return "{" +
                "id:" + id +
                " reminder:" + reminderDateStr +
                " repeatCount:" + repeatCount +
                " type:" + type +
                " content:" + content +
                "}";
    }
}
