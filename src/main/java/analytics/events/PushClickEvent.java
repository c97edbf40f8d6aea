/*
 * Builds the reportable "push_click" event, whose one setter stores a string under "push_id".
 */
package analytics.events;

import android.os.Bundle;

public class PushClickEvent extends BaseEvent {
    public PushClickEvent() {
        super("push_click", new Bundle(), true);
    }

    public PushClickEvent setPushId(String pushId) {
        params.putString("push_id", pushId);
        return this;
    }

}
