/*
 * Builds the reportable "ses_start" event: its setters store the session id and start type as
 * strings and return this for chaining.
 */
package analytics.events;

import android.os.Bundle;

public class SesStartEvent extends BaseEvent {
    public SesStartEvent() {
        super("ses_start", new Bundle(), true);
    }

    public SesStartEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public SesStartEvent setStartType(String startType) {
        params.putString("start_type", startType);
        return this;
    }
}
