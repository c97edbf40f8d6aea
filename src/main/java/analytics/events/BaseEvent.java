/*
 * Holds what every analytics event shares: a name, a Bundle of parameters, a reportable flag and
 * optional provider attachments. Subclasses fill params through chained setters, and report()
 * hands the whole object to Analytics.logEvent.
 */
package analytics.events;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.analytics.vendor.ProviderId;

public class BaseEvent {
    protected String eventName;
    protected Bundle params;
    private boolean reportable;
    /**
     * Null only when the single-null vararg form is passed; subclasses that call the
     * three-argument constructor get a length-zero array here, because Java passes zero varargs as
     * an empty array.
     */
    private ProviderId[] attachments;

    BaseEvent() {
    }

    BaseEvent(@NonNull String eventName, @Nullable Bundle params, boolean reportable, @Nullable ProviderId... attachments) {
        this.eventName = eventName;
        this.params = params;
        this.reportable = reportable;
        // A single null vararg means "no attachments"
        if (attachments != null && attachments.length == 1 && attachments[0] == null)
            this.attachments = null;
        else
            this.attachments = attachments;
    }

    @Nullable
    public Bundle getParams() {
        return params;
    }

    @NonNull
    public String getEventName() {
        return eventName;
    }

    public ProviderId[] getAttachments() {
        return attachments;
    }

    public boolean isReportable() {
        return reportable;
    }

    public void report() {
        Analytics.logEvent(this);
    }
}
