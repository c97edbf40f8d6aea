/*
 * Contract for an analytics backend: a name Analytics routes by, an init hook, user properties and
 * event logging.
 */
package app.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import analytics.events.BaseEvent;

public interface Platform2 {

    @NonNull
    String getName();

    void onInit();

    void setUserProperty(
            @NonNull @Size(min = 1, max = 24) String name,
            @Nullable @Size(max = 36) String value);

    void logEvent(@NonNull BaseEvent event);
}
