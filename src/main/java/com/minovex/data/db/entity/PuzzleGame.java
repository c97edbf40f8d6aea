/*
 * Room entity for the PuzzleGame table, holding one saved puzzle session: the question and its id,
 * mode, game type, state, time, hint and mistake counts, size, active and shard ids, a uuid and
 * flags for reply and death. Every column uses a boxed type, so any of them can be stored as null;
 * the two Boolean getters turn a null flag into false. Column names are given explicitly, so
 * renaming a field does not change the stored schema, and the reply and death flags go to the
 * database through AchievementConverters.
 */
package com.minovex.data.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.minovex.save.AchievementConverters;

@Entity(tableName = "PuzzleGame")
public class PuzzleGame {
    /**
     * Boxed key, so a null id on insert leaves Room to generate one; setId never replaces it with
     * zero or a negative value.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    @ColumnInfo(name = "questionId")
    private Integer questionId;
    @ColumnInfo(name = "question")
    private String question;
    @ColumnInfo(name = "mode")
    private Integer mode;
    @ColumnInfo(name = "state")
    private Integer state;
    @ColumnInfo(name = "time")
    private Integer time;
    @ColumnInfo(name = "lastOperationTime")
    private Long lastOperationTime;
    @ColumnInfo(name = "dcDate")
    private String dcDate;
    @ColumnInfo(name = "gameType")
    private Integer gameType;
    /**
     * These four columns are public fields that also have accessors, so code may read or write
     * them either way.
     */
    @ColumnInfo(name = "hintCount")
    public Integer hintCount;
    @ColumnInfo(name = "mistakeCount")
    public Integer mistakeCount;
    @ColumnInfo(name = "activeId")
    public Integer  activeId;
    @ColumnInfo(name = "activeShardId")
    public Integer  activeShardId;

    @ColumnInfo(name = "uuid")
    private String uuid;

    /**
     * Stored under the column isReply although the field is named reply; the converter decides how
     * the Boolean is written.
     */
    @ColumnInfo(name = "isReply")
    @TypeConverters(AchievementConverters.class)
    private Boolean reply;
    //是否阵亡
    @ColumnInfo(name = "isDeath")
    @TypeConverters(AchievementConverters.class)
    private Boolean death;
    //宽度
    @ColumnInfo(name = "width")
    private Integer width;
    //高度
    @ColumnInfo(name = "height")
    private Integer height;


    public void setLastOperationTime(Long lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    public void setMistakeCount(Integer mistakeCount) {
        this.mistakeCount = mistakeCount;
    }


    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public void setReply(Boolean reply) {
        this.reply = reply;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }



    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getActiveId() {
        return activeId;
    }

    public Integer getActiveShardId() {
        return activeShardId;
    }

    public String getDcDate() {
        return dcDate;
    }

    public Boolean isDeath() {
        // A row saved without this flag reads as false instead of null, e.g. death == null returns
        // false.
        return death == null ? false : death;
    }

    public Integer getGameType() {
        return gameType;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getHintCount() {
        return hintCount;
    }

    public Integer getId() {
        return id;
    }

    public Long getLastOperationTime() {
        return lastOperationTime;
    }

    public Integer getMistakeCount() {
        return mistakeCount;
    }

    public Integer getMode() {
        return mode;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    /**
     * Marked non-null because a missing value is reported as false.
     */
    @NonNull
    public Boolean isReply() {
        return reply == null ? false : reply;
    }

    public Integer getState() {
        return state;
    }

    public Integer getTime() {
        return time;
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getWidth() {
        return width;
    }

    public void setActiveId(Integer activeId) {
        this.activeId = activeId;
    }

    public void setActiveShardId(Integer activeShardId) {
        this.activeShardId = activeShardId;
    }

    public void setDcDate(String dcDate) {
        this.dcDate = dcDate;
    }

    public void setDeath(Boolean death) {
        this.death = death;
    }

    public void setGameType(Integer gameType) {
        this.gameType = gameType;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setHintCount(Integer hintCount) {
        this.hintCount = hintCount;
    }

    public void setId(Integer id) {
        // Non-positive ids are ignored and the current id kept, e.g. setId(0) after setId(7)
        // leaves 7, so a zero value never overwrites an assigned key.
        if (id <= 0) {
            return;
        }
        this.id = id;
    }
}
