/*
 * Builds the reportable "first_5_full" event, whose one setter stores a string under "highlight".
 */
package analytics.events;

import android.os.Bundle;

public class FirstFiveFullEvent extends BaseEvent {
    public FirstFiveFullEvent() {
        super("first_5_full", new Bundle(), true);
    }

    public FirstFiveFullEvent setHighlight(String highlight) {
        params.putString("highlight", highlight);
        return this;
    }
}
