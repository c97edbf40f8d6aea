/*
 * Base for platforms that hold events back until onInit. Before initialization, deferIfNotReady
 * queues an event and returns false; onInit then replays the queue through logEvent.
 * setUserProperty is an empty default.
 */
package app.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import analytics.events.BaseEvent;

import java.util.LinkedList;
import java.util.List;

public abstract class BasePlatform implements Platform2 {
    private boolean initialized;
    private final List<BaseEvent> pendingEvents = new LinkedList<>();


    /**
     * Marks the platform ready, then replays events queued by deferIfNotReady in arrival order.
     */
    @Override
    public void onInit() {
        initialized = true;
        if (pendingEvents != null) {
            // Copying and clearing before the replay leaves pendingEvents empty afterwards and
            // keeps the loop off the live list.
            List<BaseEvent> queued = new LinkedList<>(pendingEvents);
            pendingEvents.clear();
            for (BaseEvent event : queued) {
                logEvent(event);
            }
        }
    }

    /**
     * Returns true once initialized; a caller should send the event only on true, since on false
     * it is already queued.
     */
    protected boolean deferIfNotReady(@NonNull BaseEvent event) {
        if (!initialized) {
            pendingEvents.add(event);
            return false;
        }
        return true;
    }

    @Override
    public void setUserProperty(@NonNull @Size(min = 1, max = 24) String key, @Nullable @Size(max = 36) String value) {

    }

    @Override
    public abstract void logEvent(@NonNull BaseEvent event);


}
