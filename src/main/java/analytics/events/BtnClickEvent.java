/*
 * Builds the reportable "btn_click" event with a fresh Bundle per instance, so no two events share
 * parameters; chained setters record the pressed button and its context before report().
 */
package analytics.events;

import android.os.Bundle;

/**
 *\brief btn_click事件
 */
public class BtnClickEvent extends BaseEvent {
    public BtnClickEvent() {
        super("btn_click", new Bundle(), true);
    }

    public BtnClickEvent setBtnName(String btnName) {
        params.putString("btn_name", btnName);
        return this;
    }

    public BtnClickEvent setGameId(String gameId) {
        params.putString("game_id", gameId);
        return this;
    }

    public BtnClickEvent setQid(String qid) {
        params.putString("qid", qid);
        return this;
    }

    /**
     * "rate" is the only int-valued key in this event, and every other setter stores a string.
     */
    public BtnClickEvent setRate(int rate) {
        params.putInt("rate", rate);
        return this;
    }

    public BtnClickEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public BtnClickEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public BtnClickEvent setStatus(String status) {
        params.putString("status", status);
        return this;
    }
}
