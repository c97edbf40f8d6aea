/*
 * Builds the reportable "push_show" event, whose one setter stores a string under "push_id".
 */
package analytics.events;

import android.os.Bundle;

public class PushShowEvent extends BaseEvent {
    public PushShowEvent() {
        super("push_show", new Bundle(), true);
    }

    public PushShowEvent setPushId(String pushId) {
        params.putString("push_id", pushId);
        return this;
    }

}
