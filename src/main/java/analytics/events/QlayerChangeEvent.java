/*
 * Builds the reportable "qlayer_change" event: setters store the before and after values as ints
 * under "from" and "to", plus session and type strings, and each returns this.
 */
package analytics.events;

import android.os.Bundle;

public class QlayerChangeEvent extends BaseEvent {
    public QlayerChangeEvent() {
        super("qlayer_change", new Bundle(), true);
    }

    public QlayerChangeEvent setFrom(int from) {
        params.putInt("from", from);
        return this;
    }

    public QlayerChangeEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public QlayerChangeEvent setTo(int to) {
        params.putInt("to", to);
        return this;
    }

    public QlayerChangeEvent setType(String type) {
        params.putString("type", type);
        return this;
    }
}
