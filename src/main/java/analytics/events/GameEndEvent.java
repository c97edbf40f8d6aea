/*
 * Builds the reportable "game_end" event, the fullest record of a finished game, with identifiers,
 * difficulty, result and counters. Each setter writes one value into this instance's Bundle and
 * returns this, so a caller can chain them and end with report(). Keys left unset are simply
 * absent from the Bundle.
 */
package analytics.events;

import android.os.Bundle;

public class GameEndEvent extends BaseEvent {
    public GameEndEvent() {
        super("game_end", new Bundle(), true);
    }

    public GameEndEvent setActivityId(String activityId) {
        params.putString("activity_id", activityId);
        return this;
    }

    public GameEndEvent setDcDate(String dcDate) {
        params.putString("dc_date", dcDate);
        return this;
    }

    public GameEndEvent setDifficult(String difficult) {
        params.putString("difficult", difficult);
        return this;
    }

    public GameEndEvent setGameId(String gameId) {
        params.putString("game_id", gameId);
        return this;
    }

    /**
     * Hint, level, mistake count, size, stage, step and time are stored with putInt, so readers
     * must fetch them as ints, while the other keys hold strings.
     */
    public GameEndEvent setHint(int hint) {
        params.putInt("hint", hint);
        return this;
    }

    public GameEndEvent setLevel(int level) {
        params.putInt("level", level);
        return this;
    }

    public GameEndEvent setMistakeCount(int mistakeCount) {
        params.putInt("mistake_count", mistakeCount);
        return this;
    }

    /**
     * The key is "operste_mode" exactly as spelled here, and anything matching on it needs this
     * spelling.
     */
    public GameEndEvent setOpersteMode(String opersteMode) {
        params.putString("operste_mode", opersteMode);
        return this;
    }

    public GameEndEvent setQid(String qid) {
        params.putString("qid", qid);
        return this;
    }

    public GameEndEvent setQlayer(String qlayer) {
        params.putString("qlayer", qlayer);
        return this;
    }

    public GameEndEvent setResult(String result) {
        params.putString("result", result);
        return this;
    }

    public GameEndEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public GameEndEvent setSize(int size) {
        params.putInt("size", size);
        return this;
    }

    public GameEndEvent setStage(int stage) {
        params.putInt("stage", stage);
        return this;
    }

    /**
     * Stored as "state", singular, whereas game_start uses "states".
     */
    public GameEndEvent setState(String state) {
        params.putString("state", state);
        return this;
    }

    public GameEndEvent setStep(int step) {
        params.putInt("step", step);
        return this;
    }

    public GameEndEvent setTheme(String theme) {
        params.putString("theme", theme);
        return this;
    }

    /**
     * The int is stored as given, with no unit conversion here.
     */
    public GameEndEvent setTime(int time) {
        params.putInt("time", time);
        return this;
    }

    public GameEndEvent setType(String type) {
        params.putString("type", type);
        return this;
    }
}
