/*
 * Builds the reportable "scr_show" event: each setter stores one string under its fixed key in a
 * Bundle created per instance and returns this, so screen name, source and game context chain into
 * one report() call.
 */
package analytics.events;

import android.os.Bundle;

/**
 *\brief scr_show事件
 */
public class ScrShowEvent extends BaseEvent {
    public ScrShowEvent() {
        super("scr_show", new Bundle(), true);
    }

    public ScrShowEvent setGameId(String gameId) {
        params.putString("game_id", gameId);
        return this;
    }

    public ScrShowEvent setQid(String qid) {
        params.putString("qid", qid);
        return this;
    }

    public ScrShowEvent setScrName(String scrName) {
        params.putString("scr_name", scrName);
        return this;
    }

    public ScrShowEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public ScrShowEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }
}
