/*
 * Builds the reportable "item_scr_show" event: every setter stores a string under its fixed key in
 * a Bundle owned by this instance and returns this, so calls chain ahead of report(). A repeated
 * setter call overwrites the earlier value.
 */
package analytics.events;

import android.os.Bundle;

public class ItemScrShowEvent extends BaseEvent {
    public ItemScrShowEvent() {
        super("item_scr_show", new Bundle(), true);
    }

    public ItemScrShowEvent setGameId(String gameId) {
        params.putString("game_id", gameId);
        return this;
    }

    public ItemScrShowEvent setOriginalSource(String originalSource) {
        params.putString("original_source", originalSource);
        return this;
    }

    public ItemScrShowEvent setPayId(String payId) {
        params.putString("pay_id", payId);
        return this;
    }

    public ItemScrShowEvent setQid(String qid) {
        params.putString("qid", qid);
        return this;
    }

    /**
     * Uses the same "scr_name" key as scr_show, and this event adds "pay_id" and
     * "original_source".
     */
    public ItemScrShowEvent setScrName(String scrName) {
        params.putString("scr_name", scrName);
        return this;
    }

    public ItemScrShowEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public ItemScrShowEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }
}
