/*
 * Builds the reportable "activity_summary" analytics event: each setter writes one string into
 * this event's own Bundle under a fixed key and returns the same instance, so calls can be chained
 * before report().
 */
package analytics.events;

import android.os.Bundle;

public class ActivitySummaryEvent extends BaseEvent {
    public ActivitySummaryEvent() {
        super("activity_summary", new Bundle(), true);
    }

    public ActivitySummaryEvent setActivityId(String activityId) {
        params.putString("activity_id", activityId);
        return this;
    }

    public ActivitySummaryEvent setImageId(String imageId) {
        params.putString("image_id", imageId);
        return this;
    }

    public ActivitySummaryEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }

    public ActivitySummaryEvent setStatus(String status) {
        params.putString("status", status);
        return this;
    }
}
