/*
 * Builds the reportable "rewarded_ad_should_show" event: its setters store the ad position and
 * session id as strings and return this for chaining.
 */
package analytics.events;

import android.os.Bundle;

public class RewardedAdShouldShowEvent extends BaseEvent {
    public RewardedAdShouldShowEvent() {
        super("rewarded_ad_should_show", new Bundle(), true);
    }

    public RewardedAdShouldShowEvent setPosition(String position) {
        params.putString("position", position);
        return this;
    }

    public RewardedAdShouldShowEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }
}
