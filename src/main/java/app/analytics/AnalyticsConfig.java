/*
 * Collects settings through a fluent builder and turns them into a config whose build step creates
 * three providers and a WhitelistManager. The config keeps a reference to the builder and reads
 * debug, testMode and platforms from it on each call. Later builder changes or another build()
 * therefore show through an existing config.
 */
package app.analytics;

import android.content.Context;

import app.analytics.vendor.AnalyticsCallback;
import app.analytics.vendor.AppsFlyerProvider;
import app.analytics.vendor.FacebookProvider;
import app.analytics.vendor.FirebaseProvider;
import app.analytics.whitelist.WhitelistManager;

public class AnalyticsConfig {
    private final AnalyticsConfigBuilder builder;
    private final WhitelistManager session;

    public Platform2[] getPlatforms() {
        return builder.platforms;
    }

    public WhitelistManager getSession() {
        return session;
    }

    public boolean isDebug() {
        return builder.debug;
    }

    public boolean isTestMode() {
        return builder.testMode;
    }

    private AnalyticsConfig(AnalyticsConfigBuilder builder, WhitelistManager session) {
        this.builder = builder;
        this.session = session;
    }

    public static class AnalyticsConfigBuilder {
        private final Context context;
        private boolean debug, testMode;
        private String deviceId, region, channel, appId, apiKey;
        private boolean sampleEnabled;
        private AnalyticsCallback store;
        private Platform2[] platforms;


        public AnalyticsConfigBuilder(Context context) {
            this.context = context;
        }

        public AnalyticsConfig build() {
            FacebookProvider fb = new FacebookProvider(context);
            FirebaseProvider fa = new FirebaseProvider(context);
            // The AppsFlyer provider is given the Firebase provider instance as well as store,
            // apiKey and appId, so those setters must run before build().
            Platform2 af = new AppsFlyerProvider(context, fa, store, apiKey, appId);
            // The order fb, fa, af is the order Analytics broadcasts in; each build() replaces
            // this array with new instances.
            platforms = new Platform2[]{
                    fb, fa, af
            };

            // deviceId, channel, region and the sampling and test flags are passed in once here;
            // setting them after build() does not reach this session.
            WhitelistManager session = new WhitelistManager(context, deviceId, channel, region, sampleEnabled, testMode);
            return new AnalyticsConfig(this, session);
        }

        public AnalyticsConfigBuilder setStore(AnalyticsCallback store) {
            this.store = store;
            return this;
        }

        public AnalyticsConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AnalyticsConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public AnalyticsConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AnalyticsConfigBuilder setRegion(String region) {
            this.region = region;
            return this;
        }

        public AnalyticsConfigBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }
    }
}
