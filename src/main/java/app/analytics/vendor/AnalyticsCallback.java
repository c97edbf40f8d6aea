/*
 * Callback base whose two hooks do nothing, so subclasses override only the ones they need.
 */
package app.analytics.vendor;

import java.util.Map;

public abstract class AnalyticsCallback {

  public void onUserId(String userId) {}

  public void onUserProperties(Map<String, String> properties) {}

}
