/*
 * Builds the reportable "other_5_full" event, whose one setter stores a string under "order".
 */
package analytics.events;

import android.os.Bundle;

public class OtherFiveFullEvent extends BaseEvent {
    public OtherFiveFullEvent() {
        super("other_5_full", new Bundle(), true);
    }

    public OtherFiveFullEvent setOrder(String order) {
        params.putString("order", order);
        return this;
    }
}
