/*
 * Builds the reportable "rewarded_ad_show" event: its setters store the ad position and session id
 * as strings and return this.
 */
package analytics.events;

import android.os.Bundle;

public class RewardedAdShowEvent extends BaseEvent {
    public RewardedAdShowEvent() {
        super("rewarded_ad_show", new Bundle(), true);
    }

    public RewardedAdShowEvent setPosition(String position) {
        params.putString("position", position);
        return this;
    }

    public RewardedAdShowEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }
}
