/*
 * Holds one game in progress: the cell list, board size, mode, type, timing and scoring counters,
 * and the question data. fromEntity and toEntity convert between this object and the PuzzleGame
 * database row, mapping the game type to its stored int value. Row and column clues are built
 * lazily from the cells' answer values through GameBoard, and they are cached until reset. clone
 * deep-copies the cells, and cloneAll also copies the achievement list; every other object field
 * is shared with the copy.
 */
package com.minovex.data.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import base.util.log.Logger;

import com.google.gson.annotations.Expose;
import com.minovex.business.game.GameBoard;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.GameType;
import com.minovex.business.game.question.QuestionLoader;
import com.minovex.business.game.nonogram.rule.RuleFactory;
import com.minovex.business.game.nonogram.rule.RuleSpec;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.data.db.entity.PuzzleGame;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示一局游戏当前的状态-进度，当前题目等
 *
 */
public class GameData implements Cloneable, Serializable {

    /**
     * The counting methods below walk this list in full, and clone copies each entry.
     */
    @Expose private List<CellData> cellDataList = new ArrayList<>(25);

    @Expose private int activeId;
    @Expose private int activeShardId;
    @Expose private GameSize gameSize;//游戏大小
    @Expose private GameMode gameMode;//游戏难度mode
    @Expose private int time;//游戏时间
    @Expose private boolean isGameFinished;//游戏是否完成
    @Expose private QuestionBean questionBean; //题目相关数据
    @Expose private float[] cursorLocation;//游戏光标位置
    @Expose private boolean isCursorMode;//是否为光标模式

    /**
     * Not exposed. getDescribe builds it from rowCount and colCount on first use.
     */
    private RuleSpec describe;

    @Expose private GameType gameType;
    @Expose private boolean isLevel;//是否关卡游戏
    @Expose private int id;
    @Expose private String uuid;
    @Expose private boolean isTeach;
    @Expose private boolean isReply;//是否是回放
    @Expose private boolean isGuideGame;//是否是引导游戏
    @Expose private boolean isRestart;

    @Expose private int mistake;//错误次数
    @Expose private int hintUsedCount;//使用提示次数
    @Expose private boolean isDeath; //这局是否死亡过
    @Expose private boolean isClassicMode; //是否是经典模式
    @Expose private int colCount;
    @Expose private int rowCount;
    @Expose private String galleryType;
    @Expose private List<Integer> achievementId;

    @Expose private String dcDateTime;
    @Expose private int fillXCount;
    @Expose private int weakLevel;
    private List<Integer> fillOrder;
    @Expose private int fillStep;
    @Expose private boolean isWeaken;

    List<List<LineClue>> rowHeadData = new ArrayList<>();
    List<List<LineClue>> colHeadData = new ArrayList<>();

    /**
     * Groups consecutive cells whose answer value is 2 into one LineClue, calling addRun with each
     * index. Any other value closes the clue, which is kept only if getRuns is non-null. For
     * answers 2,2,1,2 the indexes go to two clues, {0,1} and {3}. The line's list is appended even
     * when empty.
     */
    private void buildHeadData(List<List<LineClue>> builder, CellData[] line) {
        List<LineClue> headData = new ArrayList<>();

        LineClue clue = new LineClue();
        for (int i = 0;i < line.length;i++) {
            CellData data = line[i];
            if (data.getAnswerNum() == 2) {
                clue.addRun(i);
            } else {
                if (clue.getRuns() != null) {
                    headData.add(clue);
                }
                clue = new LineClue();
            }
        }

        // Keeps a run that reaches the end of the line.
        if (clue.getRuns() != null) {
            headData.add(clue);
        }

        builder.add(headData);
    }

    /**
     * Only ACTIVE, DC, CHALLENGE and NORMAL are mapped. Any other stored type leaves
     * gameType null. The cells and the row and column counts are not filled here.
     */
    public static GameData fromEntity(PuzzleGame fromDb) {
        GameData data = new GameData();
        if (fromDb.getGameType() == GameType.ACTIVE.getValue()) {
            data.setGameType(GameType.ACTIVE);
            // A null id in the row leaves the field at 0.
            if (fromDb.getActiveId() != null) {
                data.setActiveId(fromDb.getActiveId());
            }
            if (fromDb.getActiveShardId() != null) {
                data.setActiveShardId(fromDb.getActiveShardId());
            }
        } else if (fromDb.getGameType() == GameType.DC.getValue()){
            data.setGameType(GameType.DC);
            data.setDcDate(fromDb.getDcDate());
        } else if (fromDb.getGameType() == GameType.CHALLENGE.getValue()) {
            data.setGameType(GameType.CHALLENGE);
        } else if (fromDb.getGameType() == GameType.NORMAL.getValue()) {
            data.setGameType(GameType.NORMAL);
        }

        // mode stays null when the row has none, and the question is then not parsed.
        GameMode mode = null;

        if (fromDb.getMode() != null) {
            mode = GameMode.fromInt(fromDb.getMode());
            data.setGameMode(mode);
        }

        if (fromDb.getTime() != null) {
            data.setTime(fromDb.getTime());
        }
        if (fromDb.getId() != null) {
            data.setId(fromDb.getId());
        }
        if (fromDb.getMistakeCount() != null) {
            data.setMistake(fromDb.getMistakeCount());
        }

        if (fromDb.getHintCount() != null) {
            data.setHintUsedCount(fromDb.getHintCount());
        }

        if (fromDb.getUuid() != null) {
            data.setUuid(fromDb.getUuid());
        }

        if (fromDb.getHeight() != null) {
            data.setGameSize(GameSize.fromSize(fromDb.getWidth(), fromDb.getHeight()));
        }

        data.setReply(fromDb.isReply());
        data.setDeath(fromDb.isDeath());

        String question = fromDb.getQuestion();

        // The question is parsed only with a known mode. A JSON error is printed and leaves
        // questionBean null.
        if (!TextUtils.isEmpty(question) && mode != null) {
            try {
                data.setQuestionBean(QuestionLoader.parseQuestion(new JSONObject(question), mode));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * Any type other than ACTIVE, DC or CHALLENGE, null included, is stored as NORMAL.
     * questionBean and gameMode must be set, since both are dereferenced. The cell list is not
     * written to the row.
     */
    public static PuzzleGame toEntity(GameData data) {
        PuzzleGame game = new PuzzleGame();
        if (data.isActive()) {
            game.setGameType(GameType.ACTIVE.getValue());
            game.setActiveId(data.getActiveId());
            game.setActiveShardId(data.getActiveShardId());
        } else if (data.isDc()) {
            game.setGameType(GameType.DC.getValue());
        } else if (data.getGameType() == GameType.CHALLENGE) {
            game.setGameType(GameType.CHALLENGE.getValue());
        } else {
            game.setGameType(GameType.NORMAL.getValue());
        }

        // Stored in seconds since the epoch.
        game.setLastOperationTime(System.currentTimeMillis() / 1000);

        game.setQuestionId(data.getQuestionId());
        game.setQuestion(data.getQuestionBean().createQuestionJSONString());

        game.setMode(data.getGameMode().getValue());
        game.setReply(data.isReply());

        game.setTime(data.getTime());
        game.setId(data.getId());
        game.setDeath(data.isDeath());
        game.setMistakeCount(data.getMistake());
        game.setHintCount(data.getHintUsedCount());
        game.setUuid(data.getUuid());
        game.setWidth(data.getColCount());
        game.setHeight(data.getRowCount());
        // A finished game is stored with state 15, any other with 0.
        game.setState(data.isGameFinished() ? 15 : 0);

        // The date is written only for DC games that have one.
        if (data.isDc() && !TextUtils.isEmpty(data.getDcDate())) {
            game.setDcDate(data.getDcDate());
        }

        return game;
    }

    /**
     * Each filled cell is stored as one int, row * colCount + col. With colCount 5, row 2 col 3
     * gives 13. This list is not exposed, so it is lost when the object goes through Gson.
     */
    public void addFillOrder (int row, int col) {
        // Created on first use, so getFillOrder returns null before any fill.
        if (fillOrder == null) {
            fillOrder = new ArrayList<>();
        }

        fillOrder.add(row * colCount + col);
    }

    public void addFillStep () {
        ++fillStep;
    }

    public void addFillXCount (int count) {
        fillXCount += count;
    }

    /**
     * Makes every fixed cell editable and fills it with its answer. Afterwards existPreFillData
     * returns false, while getFillCount still counts those cells.
     */
    public void clearCanNotEdit () {
        for (CellData data : cellDataList) {
            if (!data.isCanEdit()) {
                data.setCanEdit(true);
                data.setFilledNum(data.getAnswerNum());
            }
        }
    }

    /**
     * Like clone, but the copy also gets its own achievement list. Returns null if clone fails.
     */
    public GameData cloneAll () {
        GameData gameData = clone();
        if (gameData == null) {
            return null;
        }

        if (achievementId != null) {
            gameData.achievementId = new ArrayList<>(achievementId);
        }
        return gameData;
    }

    /**
     * Has some filled cells before this play time.
     */
    public boolean existPreFillData () {
        for (CellData data : cellDataList) {
            if (!data.isCanEdit()) {
                return true;
            }
        }

        return false;
    }

    public List<Integer> getAchievementId() {
        return achievementId;
    }

    public int getActiveId() {
        return activeId;
    }

    public int getActiveShardId() {
        return activeShardId;
    }

    public List<CellData> getCellDataList() {
        return cellDataList;
    }

    /**
     * Counts cells filled with 2 anywhere, fixed ones included, capped at getShouldFillOCount,
     * which counts only editable cells. With 6 editable answer-2 cells and 8 cells filled with 2,
     * it returns 6.
     */
    public int getClassicModeFillOCount () {
        int count = 0;
        for (CellData data : cellDataList) {
            if (data.getFilledNum() == 2) {
                ++count;
            }
        }

        return Math.min(count, getShouldFillOCount());
    }

    public int getColCount() {
        return colCount;
    }
    /**
     * Built once from questionBean's width, so questionBean must be set. Later calls return the
     * cached list even after cells change, until reset clears it.
     */
    public List<List<LineClue>> getColHeadData() {
        if (colHeadData.size() == 0) {
            int width = questionBean.getWidth();
            GameBoard board = new GameBoard(this);

            for (int i = 0; i < width; i++) {
                CellData[] line = board.getColumn(i);
                buildHeadData(colHeadData, line);
            }
        }

        return colHeadData;
    }

    public float[] getCursorLocation() {
        return cursorLocation;
    }

    public String getDcDate() {
        return dcDateTime;
    }

    /**
     * Built from rowCount and colCount on the first call, so set those first. Later count changes
     * don't rebuild it, though setDescribe can replace it.
     */
    public RuleSpec getDescribe() {
        if (describe == null) {
            describe = RuleFactory.createSpec(rowCount, colCount);
        }

        return describe;
    }

    /**
     * Counts cells whose nonzero filled value differs from the answer, fixed cells included. Empty
     * cells with value 0 are never counted.
     */
    public int getFailCount () {
        int incorrectCount = 0;
        for (CellData data : cellDataList) {
            if (data.getFilledNum() != data.getAnswerNum() && data.getFilledNum() != 0) {
                incorrectCount ++;
            }
        }
        return incorrectCount;
    }

    /**
     * get filled count.
     */
    public int getFillCount () {
        // A cell counts if it is fixed or its filled value equals the answer, whatever that value
        // is. So an empty cell whose answer is 0 also counts.
        int fillCount = 0;
        for (CellData data : cellDataList) {
            if (!data.isCanEdit() || data.getFilledNum() == data.getAnswerNum()) {
                ++ fillCount;
            }
        }
        return fillCount;
    }

    public List<Integer> getFillOrder() {
        return fillOrder;
    }

    public int getFillStep() {
        return fillStep;
    }

    public int getFillXCount() {
        return fillXCount;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public GameSize getGameSize() {
        return gameSize;
    }

    public GameType getGameType() {
        return gameType;
    }

    public int getHintUsedCount() {
        return hintUsedCount;
    }

    public int getId() {
        return id;
    }

    public int getMistake() {
        return mistake;
    }

    /**
     * Returns null instead of throwing when no question is set.
     */
    @Nullable
    public String getQuestion() {
        if (questionBean != null)
            return questionBean.getQuestion();
        return null;
    }

    public QuestionBean getQuestionBean() {
        return questionBean;
    }

    /**
     * Needs questionBean set.
     */
    public int getQuestionId() {
        return questionBean.getId();
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * Same caching as getColHeadData, with one entry per row of questionBean's height.
     */
    public List<List<LineClue>> getRowHeadData() {
        if (rowHeadData.size() == 0) {
            int height = questionBean.getHeight();
            GameBoard board = new GameBoard(this);

            for (int i = 0; i < height; i++) {
                CellData[] line = board.getRow(i);
                buildHeadData(rowHeadData, line);
            }
        }

        return rowHeadData;
    }

    /**
     * Only editable cells whose answer is 2 are counted.
     */
    public int getShouldFillOCount () {
        int fillOCount = 0;
        for (CellData data : cellDataList) {
            if (data.isCanEdit() && data.getAnswerNum() == 2) {
                ++fillOCount;
            }
        }

        return fillOCount;
    }

    public int getTime() {
        return time;
    }

    public String getUuid() {
        return uuid;
    }

    public int getWeakLevel() {
        return weakLevel;
    }

    public void incrHintUsedCount () {
        ++hintUsedCount;
        Logger.log("GameData", "incrHintUsedCount: " + hintUsedCount);
    }

    public boolean isActive() {
        return gameType == GameType.ACTIVE;
    }

    public boolean isClassicMode() {
        return isClassicMode;
    }

    public boolean isCursorMode() {
        return isCursorMode;
    }

    public boolean isDc() {
        return gameType == GameType.DC;
    }

    public boolean isDeath() {
        return isDeath;
    }

    /**
     * True when the mode is missing or UNKNOWN, either count is 0, or the cell list is null or
     * empty.
     */
    public boolean isEmpty () {
        return gameMode == null || gameMode == GameMode.UNKNOWN || colCount == 0
                || rowCount == 0 || cellDataList == null || cellDataList.size() == 0;
    }

    /**
     * judge gameData is fail after user add it.
     */
    public boolean isFail () {

        // Until the capped count of cells filled with 2 reaches the number needed, no failure is
        // reported, however many wrong cells there are.
        if (getClassicModeFillOCount() < getShouldFillOCount()) {
            return false;
        }

        for (CellData data : cellDataList) {
            // filled all and filledNum is not equal answer
            // will judge fail.
            if (data.getFilledNum() != data.getAnswerNum() && data.getFilledNum() != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isGameFinished() {
        return isGameFinished;
    }

    public boolean isGuideGame() {
        return isGuideGame;
    }

    public boolean isLevel() {
        return isLevel;
    }

    /**
     * Only hints and mistakes matter here; time plays no part.
     */
    public boolean isPerfect () {
        return hintUsedCount == 0 && mistake == 0;
    }

    public boolean isReply() {
        return isReply;
    }

    public boolean isRestart() {
        return isRestart;
    }

    public boolean isTeach() {
        return isTeach;
    }

    public boolean isWeaken() {
        return isWeaken;
    }

    /**
     * Clears both clue caches so they rebuild on the next read, then resets every cell. Counters,
     * time and the fill order are kept.
     */
    public void reset() {
        rowHeadData.clear();
        colHeadData.clear();

        for (CellData data : cellDataList) {
            data.reset();
        }
    }

    public void setAchievementId(List<Integer> achievementId) {
        this.achievementId = achievementId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public void setActiveShardId(int activeShardId) {
        this.activeShardId = activeShardId;
    }

    public void setCellDataList(List<CellData> cellDataList) {
        this.cellDataList = cellDataList;
    }

    public void setClassicMode(boolean classicMode) {
        isClassicMode = classicMode;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public void setCursorLocation(float[] cursorLocation) {
        this.cursorLocation = cursorLocation;
    }

    public void setCursorMode(boolean cursorMode) {
        isCursorMode = cursorMode;
    }

    public void setDcDate(String dcDate) {
        this.dcDateTime = dcDate;
    }

    public void setDeath(boolean death) {
        isDeath = death;
    }

    public void setDescribe(RuleSpec describe) {
        this.describe = describe;
    }

    public void setGameFinished(boolean gameFinished) {
        isGameFinished = gameFinished;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public void setGameSize(GameSize gameSize) {
        this.gameSize = gameSize;
    }

    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }

    public void setGuideGame(boolean guideGame) {
        isGuideGame = guideGame;
    }

    public void setHintUsedCount(int hintUsedCount) {
        Logger.log("GameData", "setHintUsedCount: " + hintUsedCount);
        this.hintUsedCount = hintUsedCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(boolean level) {
        isLevel = level;
    }

    public void setMistake(int mistake) {
        this.mistake = mistake;
    }

    public void setQuestionBean(QuestionBean questionBean) {
        this.questionBean = questionBean;
    }

    public void setReply(boolean reply) {
        isReply = reply;
    }

    public void setRestart(boolean restart) {
        isRestart = restart;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setTeach(boolean teach) {
        isTeach = teach;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWeaken(int weaken) {
        weakLevel = weaken;
    }

    /**
     * A shallow copy whose new cell list holds clones of each cell. The question, clue caches,
     * fill order and achievement list stay shared. Returns null if super.clone fails.
     */
    @Override
    public GameData clone () {
        try {
            GameData data = (GameData) super.clone();
            List<CellData> cellDataList = new ArrayList<>(this.cellDataList.size());
            for (CellData cell : this.cellDataList) {
                cellDataList.add(cell.clone());
            }
            data.cellDataList = cellDataList;
            return data;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }

}
