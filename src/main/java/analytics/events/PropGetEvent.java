/*
 * Builds the reportable "prop_get" event, which uses the same keys and value types as prop_use and
 * differs only in event name. Each setter writes into this instance's Bundle and returns this.
 */
package analytics.events;

import android.os.Bundle;

public class PropGetEvent extends BaseEvent {
    public PropGetEvent() {
        super("prop_get", new Bundle(), true);
    }

    public PropGetEvent setGameId(String gameId) {
        params.putString("game_id", gameId);
        return this;
    }

    /**
     * "prop_num" and "prop_left" are stored as ints, and the other keys hold strings.
     */
    public PropGetEvent setPropLeft(int propLeft) {
        params.putInt("prop_left", propLeft);
        return this;
    }

    public PropGetEvent setPropName(String propName) {
        params.putString("prop_name", propName);
        return this;
    }

    public PropGetEvent setPropNum(int propNum) {
        params.putInt("prop_num", propNum);
        return this;
    }

    public PropGetEvent setQid(String qid) {
        params.putString("qid", qid);
        return this;
    }

    public PropGetEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public PropGetEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }
}
