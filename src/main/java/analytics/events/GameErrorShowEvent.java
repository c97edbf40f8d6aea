/*
 * Builds the reportable "game_error_show" event: setters store difficulty, game, qid, session and
 * type as strings and size as an int in the event's Bundle, each returning this for chaining.
 */
package analytics.events;

import android.os.Bundle;

public class GameErrorShowEvent extends BaseEvent {
    public GameErrorShowEvent() {
        super("game_error_show", new Bundle(), true);
    }

    public GameErrorShowEvent setDifficult(String difficult) {
        params.putString("difficult", difficult);
        return this;
    }

    public GameErrorShowEvent setGameId(String gameId) {
        params.putString("game_id", gameId);
        return this;
    }

    public GameErrorShowEvent setQid(String qid) {
        params.putString("qid", qid);
        return this;
    }

    public GameErrorShowEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    /**
     * "size" is the only int-valued key in this event.
     */
    public GameErrorShowEvent setSize(int size) {
        params.putInt("size", size);
        return this;
    }

    public GameErrorShowEvent setType(String type) {
        params.putString("type", type);
        return this;
    }
}
