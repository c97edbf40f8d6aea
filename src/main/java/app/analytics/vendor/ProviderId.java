/*
 * A fixed set of provider names. The private constructor makes the three constants the only
 * instances.
 */
package app.analytics.vendor;

public class ProviderId {

  public static final ProviderId FIREBASE = new ProviderId("firebase");
  public static final ProviderId APPSFLYER = new ProviderId("appsflyer");
  public static final ProviderId FACEBOOK = new ProviderId("facebook");

  private final String name;

  private ProviderId(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
