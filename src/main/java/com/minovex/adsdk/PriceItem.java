/*
 * Plain record of one ad entry's id, platform, eCPM and CPC, defaulting to empty strings and
 * zeros.
 */
package com.minovex.adsdk;

public class PriceItem {
    public String id = "";//当前条目的广告id
    public String platform = "";//当前条目的广告平台；
    public double ecpm = 0.0d;
    public double cpc = 0.0d;
}
