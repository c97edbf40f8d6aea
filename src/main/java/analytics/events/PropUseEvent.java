/*
 * Builds the reportable "prop_use" event, which has the same keys and value types as prop_get but
 * a different event name. Each setter writes into this instance's Bundle and returns this.
 */
package analytics.events;

import android.os.Bundle;

public class PropUseEvent extends BaseEvent {
    public PropUseEvent() {
        super("prop_use", new Bundle(), true);
    }

    public PropUseEvent setGameId(String gameId) {
        params.putString("game_id", gameId);
        return this;
    }

    /**
     * "prop_left" and "prop_num" go in as ints, and all other keys are strings.
     */
    public PropUseEvent setPropLeft(int propLeft) {
        params.putInt("prop_left", propLeft);
        return this;
    }

    public PropUseEvent setPropName(String propName) {
        params.putString("prop_name", propName);
        return this;
    }

    public PropUseEvent setPropNum(int propNum) {
        params.putInt("prop_num", propNum);
        return this;
    }

    public PropUseEvent setQid(String qid) {
        params.putString("qid", qid);
        return this;
    }

    public PropUseEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public PropUseEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }
}
