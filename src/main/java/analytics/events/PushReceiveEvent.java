/*
 * Builds the reportable "push_receive" event, whose one setter stores a string under "push_id".
 */
package analytics.events;

import android.os.Bundle;

public class PushReceiveEvent extends BaseEvent {
    public PushReceiveEvent() {
        super("push_receive", new Bundle(), true);
    }

    public PushReceiveEvent setPushId(String pushId) {
        params.putString("push_id", pushId);
        return this;
    }

}
