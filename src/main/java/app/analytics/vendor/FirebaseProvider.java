/*
 * Forwards events and user properties to Firebase Analytics. A user property goes to the base
 * class first and then to the EventValidator, which receives the number of properties already
 * accepted. Accepted properties are recorded in a local map, so later checks see that count.
 */
package app.analytics.vendor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import app.analytics.BasePlatform;
import app.analytics.EventValidator;
import analytics.events.BaseEvent;
import app.analytics.util.DebugLog;

public class FirebaseProvider extends BasePlatform {

  //firebase
  private final FirebaseAnalytics firebaseAnalytics;

  private final HashMap<String, String> userProperties;
  private EventValidator validator;

  public FirebaseProvider(Context context) {
    firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    userProperties = new HashMap<>();
    validator = new EventValidator();
  }

  @Override
  public void setUserProperty(
      @NonNull @Size(max = 24, min = 1) String name,
      @Nullable @Size(max = 36) String value) {
    super.setUserProperty(name, value);
    // A rejected property is neither sent nor counted. Setting an existing name again replaces its
    // map entry without raising the count.
    if (!validator.isValidUserProperty(userProperties.size(), name, value)) return;

    DebugLog.log("set firebase user property: [" + name + ":" + value + "]");
    firebaseAnalytics.setUserProperty(name, value);
    userProperties.put(name, value);
  }

  @NonNull
  @Override
  public String getName() {
    return ProviderId.FIREBASE.getName();
  }

  @Override
  public void logEvent(@NonNull BaseEvent event) {
    // Returning early here skips both the debug line and the send.
    if (!deferIfNotReady(event)) return;
    DebugLog.logEvent(getName(), event);

    firebaseAnalytics.logEvent(event.getEventName(), event.getParams());
  }
}
