/*
 * Builds the reportable "dlg_show" event: every setter stores a string under its fixed key in this
 * instance's Bundle and returns the same object, so a dialog's name, timing and context can be set
 * in one chain before report().
 */
package analytics.events;

import android.os.Bundle;

/**
 *\brief dlg_show事件
 */
public class DlgShowEvent extends BaseEvent {
    public DlgShowEvent() {
        super("dlg_show", new Bundle(), true);
    }

    public DlgShowEvent setDlgName(String dlgName) {
        params.putString("dlg_name", dlgName);
        return this;
    }

    public DlgShowEvent setGameId(String gameId) {
        params.putString("game_id", gameId);
        return this;
    }

    public DlgShowEvent setQid(String qid) {
        params.putString("qid", qid);
        return this;
    }

    public DlgShowEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public DlgShowEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }

    /**
     * Timing is kept as a string, not a number.
     */
    public DlgShowEvent setTiming(String timing) {
        params.putString("timing", timing);
        return this;
    }
}
