/*
 * Connects the app to the AppsFlyer SDK as one analytics platform. onInit sets the customer user
 * id, initialises the SDK with the key and a conversion listener, starts it, and only then runs
 * the base class's init. When conversion data arrives, onAttribution turns it into string
 * properties, sets two of them on the Firebase provider and hands the whole map to the callback.
 * logEvent copies an event's parameters and sends them under the event's name.
 */
package app.analytics.vendor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import analytics.events.BaseEvent;
import app.analytics.BasePlatform;
import app.analytics.util.DebugLog;

/**
 * AppsFlyer: starts the SDK with the app's key, sends events to it, and hands the install's
 * attribution (media source and campaign) on as user properties, to the Firebase provider and to
 * the app's {@link AnalyticsCallback}.
 */
public class AppsFlyerProvider extends BasePlatform {

    private final Context context;
    private final FirebaseProvider firebase;
    private final AnalyticsCallback callback;
    private final String apiKey;
    private final String appId;

    public AppsFlyerProvider(Context context, FirebaseProvider firebase, AnalyticsCallback callback,
                             String apiKey, String appId) {
        // The application context is kept, so the provider never holds on to an activity or
        // service that is passed in.
        this.context = context.getApplicationContext();
        this.firebase = firebase;
        this.callback = callback;
        this.apiKey = apiKey;
        this.appId = appId;
    }

    @NonNull
    @Override
    public String getName() {
        return ProviderId.APPSFLYER.getName();
    }

    @Override
    public void onInit() {
        AppsFlyerLib lib = AppsFlyerLib.getInstance();
        // The customer user id is set before init and start, so it is in place when the SDK
        // starts; a null id leaves it unset.
        if (appId != null) {
            lib.setCustomerUserId(appId);
        }
        // A null key is passed to the SDK as an empty string rather than as null.
        lib.init(apiKey == null ? "" : apiKey, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
                onAttribution(data);
            }

            @Override
            public void onConversionDataFail(String error) {
                DebugLog.log("appsflyer conversion failed: " + error);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> data) {
            }

            @Override
            public void onAttributionFailure(String error) {
            }
        }, context);
        lib.start(context);
        super.onInit();
    }

    private void onAttribution(Map<String, Object> data) {
        if (data == null) {
            return;
        }
        // Null values are dropped and every other value is turned into its string form, so both
        // Firebase and the callback get only non-null strings.
        Map<String, String> properties = new HashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() != null) {
                properties.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (firebase != null) {
            // A key missing from the conversion data gives null here, and that null is passed to
            // Firebase as it is.
            firebase.setUserProperty("media_source", properties.get("media_source"));
            firebase.setUserProperty("campaign_id", properties.get("campaign_id"));
        }
        if (callback != null) {
            callback.onUserProperties(properties);
        }
    }

    @Override
    public void logEvent(@NonNull BaseEvent event) {
        // When deferIfNotReady returns false, the event is not sent from here.
        if (!deferIfNotReady(event)) return;
        DebugLog.logEvent(getName(), event);
        Map<String, Object> values = new HashMap<>();
        if (event.getParams() != null) {
            for (String key : event.getParams().keySet()) {
                values.put(key, event.getParams().get(key));
            }
        }
        AppsFlyerLib.getInstance().logEvent(context, event.getEventName(), values);
    }
}
