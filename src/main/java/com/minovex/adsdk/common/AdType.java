package com.minovex.adsdk.common;

import java.util.Locale;

/**
 * The ad formats a placement of the config can name; the config's "adType" value is the name.
 */
public enum AdType {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    NATIVE("native"),
    SPLASH("splash"),
    APPOPEN("appopen"),
    OFFERWALL("offerwall"),
    UNKNOWN("unknown");

    public final String name;

    AdType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean valid() {
        return this != UNKNOWN;
    }

    public static AdType fromStr(String name) {
        if (name == null) {
            return UNKNOWN;
        }
        String key = name.trim().toLowerCase(Locale.US);
        for (AdType type : values()) {
            if (type.name.equals(key)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
