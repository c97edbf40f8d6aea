/*
 * Converts between the stored puzzle entity and an in-memory game record. On load it parses the
 * stored question JSON, and on save it serialises the question again. fromEntity and toEntity map
 * the same entity fields in mirrored pairs. Saving also stamps the last-operation time and the DC
 * game type, and makes sure a uuid is present.
 */
package com.minovex.data.bean;

import android.text.TextUtils;

import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameType;
import com.minovex.business.game.question.QuestionLoader;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.data.db.entity.PuzzleGame;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRecord {

    private int    gameId;
    private String label;
    private GameMode mode;
    private QuestionBean question;
    private int    moves;
    private int    elapsed;
    private int state;
    private String uuid;

    public static GameRecord fromEntity(PuzzleGame puzzle) {
        GameRecord record = new GameRecord();
        record.setGameId(puzzle.getId());
        // The entity's DC date becomes the label, and toEntity writes the label back into that
        // date field.
        record.setLabel(puzzle.getDcDate());
        // Counters are crossed over: moves comes from the question id, elapsed from state, and the
        // record's state from time. toEntity writes each one back to the entity field it came
        // from.
        record.setMoves(puzzle.getQuestionId());
        GameMode mode = GameMode.fromInt(puzzle.getMode());
        record.setMode(mode);
        record.setElapsed(puzzle.getState());
        record.setState(puzzle.getTime());
        String jsonStr = puzzle.getQuestion();
        // Null or empty question text leaves question null; toEntity then skips the question
        // field.
        if (!TextUtils.isEmpty(jsonStr)) {
            record.setQuestionJson(jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // The parser needs the mode decoded above, so the mode must be read before the
                // question.
                QuestionBean bean = QuestionLoader.parseQuestion(jsonObject, mode);
                record.setQuestion(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        record.setUuid(puzzle.getUuid());
        return record;
    }


    public static PuzzleGame toEntity(GameRecord record) {
        PuzzleGame puzzleGame = new PuzzleGame();
        puzzleGame.setState(record.getElapsed());
        puzzleGame.setId(record.getGameId());
        puzzleGame.setDcDate(record.getLabel());
        // A record whose mode was never set fails here, because getValue is called on a null mode.
        puzzleGame.setMode(record.getMode().getValue());
        puzzleGame.setQuestionId(record.getMoves());
        if (record.question != null) {
            puzzleGame.setQuestion(record.question.createQuestionJSONString());
        }
        // The last-operation time is stored in whole seconds, e.g. 12,345 ms becomes 12.
        puzzleGame.setLastOperationTime(System.currentTimeMillis() / 1000L);
        // Every saved record is marked with the DC game type, whatever its mode.
        puzzleGame.setGameType(GameType.DC.getValue());
        puzzleGame.setTime(record.state);
        // A record with no uuid gets a fresh random one on each save. Two saves of that record
        // therefore produce different ids unless the new uuid is copied back.
        if (TextUtils.isEmpty(record.getUuid())) {
            puzzleGame.setUuid(UUID.randomUUID().toString());
        } else {
            puzzleGame.setUuid(record.getUuid());
        }
        return puzzleGame;
    }

    public void setQuestionJson(String jsonStr) {
        // The raw JSON is not kept; only the parsed question is stored.
    }

    public String getLabel() {
        return label;
    }

    public int getGameId() {
        return gameId;
    }

    public GameMode getMode() {
        return mode;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    public int getMoves() {
        return moves;
    }

    public int getElapsed() {
        return elapsed;
    }

    public String getUuid() {
        return uuid;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setMode(GameMode mode) {
        this.mode = mode;
    }

    public void setQuestion(QuestionBean question) {
        this.question = question;
    }

    public void setMoves(int moves) {
        this.moves = moves;
    }

    public void setElapsed(int elapsed) {
        this.elapsed = elapsed;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
