/*
 * Builds the reportable "game_start" event from chained setters, each writing one value under a
 * fixed key into a Bundle the constructor creates fresh, so no two instances share parameters.
 * Keys that are never set are simply missing from the Bundle when report() runs.
 */
package analytics.events;

import android.os.Bundle;

public class GameStartEvent extends BaseEvent {
    public GameStartEvent() {
        super("game_start", new Bundle(), true);
    }

    public GameStartEvent setActivityId(String activityId) {
        params.putString("activity_id", activityId);
        return this;
    }

    public GameStartEvent setDcDate(String dcDate) {
        params.putString("dc_date", dcDate);
        return this;
    }

    public GameStartEvent setDifficult(String difficult) {
        params.putString("difficult", difficult);
        return this;
    }
    public GameStartEvent setGameId(String gameId) {
        params.putString("game_id", gameId);
        return this;
    }

    /**
     * Level, size and stage are the only int-valued keys here, and every other setter stores a
     * string.
     */
    public GameStartEvent setLevel(int level) {
        params.putInt("level", level);
        return this;
    }

    public GameStartEvent setQid(String qid) {
        params.putString("qid", qid);
        return this;
    }

    public GameStartEvent setQlayer(String qlayer) {
        params.putString("qlayer", qlayer);
        return this;
    }

    public GameStartEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public GameStartEvent setSize(int size) {
        params.putInt("size", size);
        return this;
    }

    public GameStartEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public GameStartEvent setStage(int stage) {
        params.putInt("stage", stage);
        return this;
    }

    /**
     * The key is "states", plural, unlike the "state" key that game_end and game_click use.
     */
    public GameStartEvent setStates(String states) {
        params.putString("states", states);
        return this;
    }

    public GameStartEvent setTheme(String theme) {
        params.putString("theme", theme);
        return this;
    }

    public GameStartEvent setType(String type) {
        params.putString("type", type);
        return this;
    }
}
