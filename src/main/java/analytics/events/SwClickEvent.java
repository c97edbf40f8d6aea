/*
 * Builds the reportable "sw_click" event: every setter writes one string into this instance's
 * Bundle under a fixed key and returns this. Calling a setter again replaces the earlier value for
 * that key.
 */
package analytics.events;

import android.os.Bundle;

/**
 *\brief sw_click事件
 */
public class SwClickEvent extends BaseEvent {
    public SwClickEvent() {
        super("sw_click", new Bundle(), true);
    }

    public SwClickEvent setGameId(String gameId) {
        params.putString("game_id", gameId);
        return this;
    }

    public SwClickEvent setQid(String qid) {
        params.putString("qid", qid);
        return this;
    }

    public SwClickEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public SwClickEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }

    /**
     * Stored as "state", the same key that game_click and game_end use.
     */
    public SwClickEvent setState(String state) {
        params.putString("state", state);
        return this;
    }

    public SwClickEvent setSwName(String swName) {
        params.putString("sw_name", swName);
        return this;
    }
}
