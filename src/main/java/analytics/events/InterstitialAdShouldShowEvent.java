/*
 * Builds the reportable "interstitial_ad_should_show" event: its setters store the ad position and
 * session id as strings and return this for chaining.
 */
package analytics.events;

import android.os.Bundle;

public class InterstitialAdShouldShowEvent extends BaseEvent {
    public InterstitialAdShouldShowEvent() {
        super("interstitial_ad_should_show", new Bundle(), true);
    }

    public InterstitialAdShouldShowEvent setPosition(String position) {
        params.putString("position", position);
        return this;
    }

    public InterstitialAdShouldShowEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }
}
