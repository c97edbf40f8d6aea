/*
 * Routes analytics events to a set of Platform2 implementations. init stores the whitelist session
 * and platform list from an AnalyticsConfig, calls onInit on each platform and indexes the
 * platforms by name; logEvent and setUserProperty do nothing until that has run. Each valid event
 * then goes to one of three places: the platforms its whitelist entry names, the providers it
 * carries as attachments, or every platform. Reportable events that are unlisted or unsampled are
 * dropped.
 */
package app.analytics;

import androidx.annotation.NonNull;

import analytics.events.AnalyzeWorker;
import analytics.events.BaseEvent;
import app.analytics.util.DebugLog;
import app.analytics.vendor.ProviderId;
import app.analytics.whitelist.WhitelistItem;
import app.analytics.whitelist.WhitelistManager;

import java.util.Arrays;
import java.util.HashMap;

public class Analytics {
    private static final EventValidator validator = new EventValidator();
    private static volatile Platform2[] platforms;
    private static WhitelistManager session;

    private static HashMap<String, Platform2>
            platformsByName;

    public static void init(@NonNull AnalyticsConfig config) {
        session = config.getSession();
        Platform2[] list = config.getPlatforms();
        DebugLog.setTraceEnabled(config.isTestMode());
        DebugLog.setDebugEnabled(config.isDebug());
        // session has to be assigned first, because initPlatforms reads its sample threshold and
        // would throw on null.
        initPlatforms(list);
    }

    private static void initPlatforms(Platform2... platforms) {
        DebugLog.log("current sample:" + session.getSampleThreshold());
        HashMap<String, Platform2> byName = new HashMap<>();
        for (Platform2 platform : platforms) {
            platform.onInit();
            // A duplicate name replaces the earlier map entry, but both platforms stay in the
            // array and still receive broadcast events.
            byName.put(platform.getName(), platform);
        }
        Analytics.platformsByName = byName;
        // platforms is volatile and written after platformsByName, so a thread that reads it as
        // non-null also sees the filled map.
        Analytics.platforms = platforms;
    }

    public static void logEvent(@NonNull BaseEvent event) {
        if (Analytics.platforms == null) {
            DebugLog.log("list is null, no init !!!!!!!");
            return;
        }
        AnalyzeWorker.post(() -> {
            if (!validator.isValidEvent(event)) {
                return;
            }
            // reportable events are routed by the session whitelist; if that sends nothing, all platforms get them
            if (event.isReportable()) {
                if (trySendEvent(event)) {
                    return;
                }
            } else {
                ProviderId[] attachments = event.getAttachments();
                if (attachments != null && attachments.length != 0) {
                    for (ProviderId attachment : attachments) {
                        String name = attachment.getName();
                        // The result is ignored: an attachment naming an unknown platform is only
                        // logged, and the event is not broadcast.
                        sendToPlatform(name, event);
                    }
                    return;
                }
            }
            // Reached when trySendEvent returns false, or when a non-reportable event has no
            // attachments; platforms are called in array order.
            for (Platform2 p : platforms) {
                p.logEvent(event);
            }

        });

    }

    private static boolean sendToPlatform(String pName, @NonNull BaseEvent e) {
        Platform2 p = platformsByName.get(pName);
        if (p != null) {
            p.logEvent(e);
            return true;
        }
        DebugLog.log("platform:" + pName + " not support. current support platform:" + Arrays.toString(Analytics.platformsByName.keySet().toArray(new String[platformsByName.size()])));
        return false;
    }

    /**
     * Returns true when the event is handled and must not be broadcast. An event missing from the
     * whitelist or not sampled returns true and reaches no platform. A null session, isEnabled()
     * true or a null platform list returns false, so logEvent broadcasts the event.
     */
    private static boolean trySendEvent(@NonNull BaseEvent event) {
        WhitelistManager s = session;
        if (s == null) {
            return false;
        }
        if (s.isEnabled()) return false;
        s.start2();
        WhitelistItem config = s.getItem(event.getEventName());
        if (config == null) {
            DebugLog.log("event:" + event.getEventName() + " does not exist in the whitelist!!!");
            return true;
        }

        if (!s.isSampled(config)) {
            DebugLog.log("event:" + event.getEventName() + " current session no sampling. currentSample:" + s.getSampleThreshold()
                    + " eventSample:" + config.getSampleRate());
            return true;
        }
        String[] configPlatforms = config.getPlatforms();
        if (configPlatforms == null) {
            DebugLog.log("event:" + event.getEventName() + " config  platform is null");
            return false;
        }

        boolean success = false;
        // Every listed name is tried, and success becomes true once any lookup succeeds; if all
        // names are unknown it stays false and the event goes to all platforms.
        for (String item : configPlatforms) {
            boolean v = sendToPlatform(item, event);
            if (!success) success = v;
        }
        return success;
    }

    public static void setUserProperty(@NonNull String key, String value) {
        if (Analytics.platforms == null) {
            DebugLog.log("list is null, no init !!!!!!!");
            return;
        }
        for (Platform2 l : platforms) {
            l.setUserProperty(key, value);
        }

    }
}
