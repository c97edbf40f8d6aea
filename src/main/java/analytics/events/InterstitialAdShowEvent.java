/*
 * Builds the reportable "interstitial_ad_show" event: its setters store the ad position and
 * session id as strings and return this.
 */
package analytics.events;

import android.os.Bundle;

public class InterstitialAdShowEvent extends BaseEvent {
    public InterstitialAdShowEvent() {
        super("interstitial_ad_show", new Bundle(), true);
    }

    public InterstitialAdShowEvent setPosition(String position) {
        params.putString("position", position);
        return this;
    }

    public InterstitialAdShowEvent setSesId(String sesId) {
        params.putString("ses_id", sesId);
        return this;
    }
}
