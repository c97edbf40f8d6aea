/*
 * Builds the reportable "app_start" event: each setter stores one string under its fixed key in
 * the event's Bundle and returns this for chaining, and calling a setter twice keeps only the last
 * value.
 */
package analytics.events;

import android.os.Bundle;

public class AppStartEvent extends BaseEvent {
    public AppStartEvent() {
        super("app_start", new Bundle(), true);
    }

    public AppStartEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public AppStartEvent setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public AppStartEvent setType(String type) {
        params.putString("type", type);
        return this;
    }
}
