/*
 * Builds the reportable "game_click" event: each setter writes one string into the event's Bundle
 * under a fixed key and returns this, so calls chain. Setting the same field twice leaves only the
 * last value, since Bundle replaces an existing key.
 */
package analytics.events;

import android.os.Bundle;

/**
 *\brief game_click事件
 */
public class GameClickEvent extends BaseEvent {
    public GameClickEvent() {
        super("game_click", new Bundle(), true);
    }

    public GameClickEvent setGameId(String gameId) {
        params.putString("game_id", gameId);
        return this;
    }

    public GameClickEvent setPosition(String position) {
        params.putString("position", position);
        return this;
    }

    public GameClickEvent setQid(String qid) {
        params.putString("qid", qid);
        return this;
    }

    public GameClickEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public GameClickEvent setState(String state) {
        params.putString("state", state);
        return this;
    }

    public GameClickEvent setType(String type) {
        params.putString("type", type);
        return this;
    }
}
