/*
 * Formats analytics events into one line of text and passes it, like plain messages, to log, but
 * only while the debug or trace flag is on. Both flags are public static and shared by the vendor
 * providers.
 */
package app.analytics.util;

import android.os.Bundle;

import java.util.Iterator;

import analytics.events.BaseEvent;

/**
 * 统计调试日志
 */
public class DebugLog {

  /**
   * FacebookProvider also reads this flag directly to switch its SDK's own debug output.
   */
  public static boolean debugEnabled;
  public static boolean traceEnabled;

  public static void log(String str) {
    if (!debugEnabled && !traceEnabled) return;
  }

  public static void logEvent(String provider, BaseEvent event) {
    if (!debugEnabled && !traceEnabled) return;

    String eventName = event.getEventName();
    StringBuilder stringBuilder = new StringBuilder();
    Bundle bundle = event.getParams();
    if (bundle != null) {
      final Iterator<String> iterator = bundle.keySet().iterator();
      Object o;
      while (iterator.hasNext()) {
        final String key = iterator.next();
        o = bundle.get(key);
        stringBuilder.append(key);
        stringBuilder.append(":");
        stringBuilder.append(o);
        stringBuilder.append(", ");
      }
      // Each key:value pair adds a two-character ", " separator, so the last one is cut off. With
      // params a=1 and b=2 the text becomes "a:1, b:2".
      if (stringBuilder.length() > 0)
        stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
    }
    log(provider + " send event:" + eventName + " {" + stringBuilder.toString() + "}");
  }

  public static void setDebugEnabled(boolean enabled) {
    debugEnabled = enabled;
  }

  public static void setTraceEnabled(boolean enabled) {
    traceEnabled = enabled;
  }
}
