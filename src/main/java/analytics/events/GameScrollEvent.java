/*
 * Builds the reportable "game_scroll" event: every setter puts one string into this instance's
 * Bundle under a fixed key and returns this, so the scroll's position, error position and game
 * context can be set in a single chain.
 */
package analytics.events;

import android.os.Bundle;

public class GameScrollEvent extends BaseEvent {
    public GameScrollEvent() {
        super("game_scroll", new Bundle(), true);
    }

    /**
     * Kept under its own key, "error_position", separate from "position", so both can be sent in
     * one event.
     */
    public GameScrollEvent setErrorPosition(String errorPosition) {
        params.putString("error_position", errorPosition);
        return this;
    }

    public GameScrollEvent setGameId(String gameId) {
        params.putString("game_id", gameId);
        return this;
    }

    public GameScrollEvent setPosition(String position) {
        params.putString("position", position);
        return this;
    }

    public GameScrollEvent setQid(String qid) {
        params.putString("qid", qid);
        return this;
    }

    public GameScrollEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public GameScrollEvent setState(String state) {
        params.putString("state", state);
        return this;
    }

    public GameScrollEvent setType(String type) {
        params.putString("type", type);
        return this;
    }
}
