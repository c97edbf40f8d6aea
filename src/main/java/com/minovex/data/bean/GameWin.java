/*
 * Captures the result of a won game so it can be passed between Android components as a
 * Parcelable. fromGameData copies fields from a GameData and adds the step count and cost time
 * given by the caller. writeToParcel and the Parcel constructor must write and read the same
 * fields in the same order and width. Enums travel as ordinals with -1 for null, while the date
 * and the question travel as Serializable objects.
 */
package com.minovex.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.GameType;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Data of win a game.
 *
 */
public class GameWin implements Parcelable {
    private GameMode gameMode;//游戏难度
    private GameType gameType;

    private int time;
    private DateTime dcDate;
    private boolean finished;
    private boolean weaken;
    private List<Integer> achievementId;

    private int activeId;
    private int activeShardId;
    private boolean perfect;
    private int hintUsedCount;
    private int mistake;
    private int stepCount;
    private int costTime;
    private boolean guideGame;
    private QuestionBean questionBean;
    private boolean classicMode;
    private boolean reply;
    private boolean restart;
    private GameSize gameSize;
    private boolean teach;

    /**
     * Private, so instances come only from fromGameData or from a Parcel.
     */
    private GameWin () {

    }

    public static GameWin fromGameData (GameData data, int stepCount, int costTime) {
        GameWin gameWin = new GameWin();
        gameWin.gameMode = data.getGameMode();
        gameWin.gameType = data.getGameType();
        gameWin.time = data.getTime();
        // The list is shared with the GameData, not copied.
        gameWin.achievementId = data.getAchievementId();
        gameWin.activeId = data.getActiveId();
        gameWin.activeShardId = data.getActiveShardId();
        // Taken once from the hint and mistake counts and never recomputed.
        gameWin.perfect = data.isPerfect();
        gameWin.mistake = data.getMistake();
        gameWin.hintUsedCount = data.getHintUsedCount();
        gameWin.questionBean = data.getQuestionBean();
        gameWin.guideGame = data.isGuideGame();
        gameWin.reply = data.isReply();
        gameWin.gameSize = data.getGameSize();
        gameWin.teach = data.isTeach();
        gameWin.setQuestionBean(data.getQuestionBean());
        gameWin.setStepCount(stepCount);
        gameWin.setCostTime(costTime);
        // Only DC games get a date, parsed from the stored string; others keep null.
        if (data.isDc()) {
            gameWin.dcDate = DateUtils.parseDefaultDate(data.getDcDate());
        }
        gameWin.classicMode = data.isClassicMode();
        // finished, weaken and restart keep their defaults unless the caller sets them afterwards.
        return gameWin;
    }

    public int getActiveId() {
        return activeId;
    }

    public int getActiveShardId() {
        return activeShardId;
    }

    public int getCostTime() {
        return costTime;
    }

    public DateTime getDcDate() {
        return dcDate;
    }

    public GameSize getGameSize() {
        return gameSize;
    }

    public GameType getGameType() {
        return gameType;
    }

    public int getMistake() {
        return mistake;
    }

    public QuestionBean getQuestionBean() {
        return questionBean;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getTime() {
        return time;
    }

    public int getHintUsedCount() {
        return hintUsedCount;
    }

    public boolean isClassicMode() {
        return classicMode;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isGuideGame() {
        return guideGame;
    }

    public boolean isRestart() {
        return restart;
    }

    public boolean isReply() {
        return reply;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setRestart(boolean restart) {
        this.restart = restart;
    }

    public void setQuestionBean(QuestionBean questionBean) {
        this.questionBean = questionBean;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setWeaken(boolean weaken) {
        this.weaken = weaken;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both sides must see the same enum declaration order for ordinals to map back.
        dest.writeInt(this.gameMode == null ? -1 : this.gameMode.ordinal());
        dest.writeInt(this.gameType == null ? -1 : this.gameType.ordinal());
        dest.writeInt(this.time);
        // DateTime and QuestionBean go through Java serialization, so both must serialize. A null
        // is written and read back as null.
        dest.writeSerializable(this.dcDate);
        dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
        dest.writeByte(this.weaken ? (byte) 1 : (byte) 0);
        // A null list reads back as an empty list, since the reader always creates one.
        dest.writeList(this.achievementId);
        dest.writeInt(this.activeId);
        dest.writeInt(this.activeShardId);
        dest.writeByte(this.perfect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hintUsedCount);
        dest.writeInt(this.mistake);
        dest.writeInt(this.stepCount);
        dest.writeInt(this.costTime);
        // From here on, flags are written as ints while the earlier ones were bytes. The reader
        // must match each width.
        dest.writeInt(guideGame ? 1 : 0);
        dest.writeSerializable(questionBean);
        dest.writeInt(classicMode ? 1 : 0);
        dest.writeInt(reply ? 1 : 0);
        dest.writeInt(gameSize != null ? gameSize.ordinal() : -1);
        dest.writeInt(teach ? 1 : 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected GameWin(Parcel in) {
        int tmpGameMode = in.readInt();
        // values()[ordinal] reverses the ordinal written above. An ordinal out of range throws.
        this.gameMode = tmpGameMode == -1 ? null : GameMode.values()[tmpGameMode];
        int tmpGameType = in.readInt();
        this.gameType = tmpGameType == -1 ? null : GameType.values()[tmpGameType];
        this.time = in.readInt();
        this.dcDate = (DateTime) in.readSerializable();
        this.finished = in.readByte() != 0;
        this.weaken = in.readByte() != 0;
        this.achievementId = new ArrayList<Integer>();
        in.readList(this.achievementId, Integer.class.getClassLoader());
        this.activeId = in.readInt();
        this.activeShardId = in.readInt();
        this.perfect = in.readByte() != 0;
        this.hintUsedCount = in.readInt();
        this.mistake = in.readInt();
        this.stepCount = in.readInt();
        this.costTime = in.readInt();
        this.guideGame = in.readInt() == 1;
        this.questionBean = (QuestionBean) in.readSerializable();
        this.classicMode = in.readInt() == 1;
        this.reply = in.readInt() == 1;
        int tmpGameSize = in.readInt();
        this.gameSize = tmpGameSize == -1 ? null : GameSize.values()[tmpGameSize];
        this.teach = in.readInt() == 1;
    }

    /**
     * Android looks up this CREATOR field to rebuild a GameWin from a Parcel.
     */
    public static final Parcelable.Creator<GameWin> CREATOR = new Parcelable.Creator<GameWin>() {
        @Override
        public GameWin createFromParcel(Parcel source) {
            return new GameWin(source);
        }

        @Override
        public GameWin[] newArray(int size) {
            return new GameWin[size];
        }
    };
}
