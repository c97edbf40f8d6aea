/*
 * Sends events to the Facebook app events logger, passing each event's name and Bundle params on
 * unchanged. During onInit it makes the SDK's debug output and app-event logging follow
 * DebugLog.debugEnabled.
 */
package app.analytics.vendor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import app.analytics.BasePlatform;
import analytics.events.BaseEvent;
import app.analytics.util.DebugLog;

/**
 * Facebook
 */
public class FacebookProvider extends BasePlatform {

  private final AppEventsLogger appEventsLogger;

  public FacebookProvider(Context context) {
    appEventsLogger = AppEventsLogger.newLogger(context);
  }

  @NonNull
  @Override
  public String getName() {
    return ProviderId.FACEBOOK.getName();
  }

  @Override
  public void onInit() {
    FacebookSdk.setIsDebugEnabled(DebugLog.debugEnabled);
    if (DebugLog.debugEnabled) {
      FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    super.onInit();
  }

  @Override
  public void logEvent(@NonNull BaseEvent event) {
    // When deferIfNotReady returns false, the event is neither debug-logged nor sent from here.
    if (!deferIfNotReady(event)) return;
    DebugLog.logEvent(getName(), event);

    appEventsLogger.logEvent(event.getEventName(), event.getParams());
  }
}
