/*
 * Builds the reportable "push_set" event, whose one setter stores a string under "push_id".
 */
package analytics.events;

import android.os.Bundle;

public class PushSetEvent extends BaseEvent {
    public PushSetEvent() {
        super("push_set", new Bundle(), true);
    }

    public PushSetEvent setPushId(String pushId) {
        params.putString("push_id", pushId);
        return this;
    }

}
