/*
 * Holds one whitelist entry's sample rate, compared with WhitelistManager's threshold of 1 to 100,
 * and its platform names. The event name serves only as the manager's map key.
 */
package app.analytics.whitelist;

public class WhitelistItem {

  private int sampleRate;
  private String[] platforms;

  public String[] getPlatforms() {
    return platforms;
  }

  public int getSampleRate() {
    return sampleRate;
  }

  public void setPlatforms(String[] platforms) {
    this.platforms = platforms;
  }

  public void setEventName(String name) {

  }

  public void setSampleRate(int sampleRate) {
    this.sampleRate = sampleRate;
  }
}
