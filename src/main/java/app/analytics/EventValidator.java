/*
 * Checks event names, parameter keys and values, and user property names against fixed length,
 * pattern and type rules. The checks run only while DebugLog.debugEnabled is true; otherwise every
 * event and property passes. Each failure goes to reportError, which throws
 * IllegalArgumentException in debug mode unless tracing is on. With tracing on, isValidEvent
 * returns false and Analytics drops the event.
 */
package app.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import analytics.events.BaseEvent;
import app.analytics.util.DebugLog;

import java.util.regex.Pattern;

public class EventValidator {

    /**
     * matches() requires the whole string to fit: "level_up2" passes, while "2nd_try" and "a-b"
     * fail.
     */
    private final Pattern namePattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]*");

    protected boolean isValidEvent(BaseEvent event) {
        if (!DebugLog.debugEnabled) {
            return true;
        }

        String name = event.getEventName();
        // "event_error" skips every later check, including its parameters.
        if ("event_error".equals(name)) {
            return true;
        }
        if (TextUtils.isEmpty(name)) {
            reportError("The name cannot be empty");
            return !DebugLog.debugEnabled;
        }

        // Lengths 2 through 40 pass; a one-letter name such as "a" or a 41-character name fails.
        if (name.length() < 2 || name.length() > 40) {
            reportError("The event name length must be between [2,40). " + "error event name:" + name);
            return !DebugLog.debugEnabled;
        }

        if (!namePattern.matcher(name).matches()) {
            reportError("The event name starts with a letter and can contain only letters and numbers and underscores. " + "error event name:" + name);
            return !DebugLog.debugEnabled;
        }

        Bundle params = event.getParams();
        // A missing or empty Bundle is valid without further checks.
        if (params == null || params.size() == 0) {
            return true;
        }

        // Up to 25 parameters are allowed; 26 fails.
        if (params.size() > 25) {
            reportError("The maximum number of parameters is 25 pairs. error event name:" + name);
            return !DebugLog.debugEnabled;
        }

        for (String key : params.keySet()) {
            if (key.length() < 2 || key.length() > 40) {
                reportError("The event parameter key length must be between [2,40). " + "event name:" + name + " error key:" + key);
                return !DebugLog.debugEnabled;
            }
            if (!namePattern.matcher(key).matches()) {
                reportError("The event key starts with a letter and can contain only letters and numbers and underscores. " + "event name:" + name + " error key:" + key);
                return !DebugLog.debugEnabled;
            }
            Object value = params.get(key);
            // Null values are allowed. Strings up to 100 characters and Integer, Double or Float
            // values pass, and any other type, such as Long or Boolean, fails.
            if (value == null) continue;
            if (value instanceof String) {
                String v = value.toString();
                if (v.length() > 100) {
                    reportError("The maximum length of the event parameter value is 100. event name:" + name + " error value:" + v);
                    return !DebugLog.debugEnabled;
                }
            } else if (value instanceof Integer || value instanceof Double || value instanceof Float) {
                // supported numeric value
            } else {
                reportError("The parameter value must in String、double、int、float. event name:" + name + " error key:" + key);
                return !DebugLog.debugEnabled;
            }


        }

        return true;
    }

    /**
     * Every path returns true, so this only reports problems through reportError: an empty or
     * over-24-character key, a key failing the pattern, a value over 36 characters, or an index
     * above 25. The first failing check ends the method, except the index check, which comes last.
     */
    public boolean isValidUserProperty(int index, String key, String value) {
        if (!DebugLog.debugEnabled) {
            return true;
        }

        if (TextUtils.isEmpty(key)) {
            reportError("Firebase user attribute name not null !!!!");
            return true;
        }
        if (key.length() > 24) {
            reportError("Firebase user attribute names have a maximum length of 24!!!!");
            return true;
        }
        if (!namePattern.matcher(key).matches()) {
            reportError("The user property key starts with a letter and can contain only letters and numbers and underscores. " + "error key:" + key);
            return true;
        }
        if (!TextUtils.isEmpty(value) && value.length() > 36) {
            reportError("Firebase user attribute values have a maximum length of 36!!!!");
            return true;
        }
        if (index > 25) {
            reportError("Firebase supports a maximum of 25 user attributes!!!!");
        }


        return true;
    }

    protected void reportError(String e) {
        if (DebugLog.debugEnabled && (!DebugLog.traceEnabled)) {
            throw new IllegalArgumentException(e);
        }

    }
}
