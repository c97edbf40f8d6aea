/*
 * Maps the config's "platform" strings to network constants: fromStr normalizes the text and
 * returns the first constant whose name matches, falling back to UNKNOWN, which valid() reports as
 * false.
 */
package com.minovex.adsdk.common;

import java.util.Locale;

/**
 * The ad networks an ad unit of the config can name; the config's "platform" value is the name.
 * UNKNOWN stands for every other value.
 */
public enum Platform {
    FACEBOOK("facebook"),
    ADMOB("admob"),
    UNITY("unity"),
    MOPUB("mopub"),
    APPLOVIN("applovin"),
    IRONSOURCE("ironsource"),
    BUAD("buad"),
    TIKTOK("tiktok"),
    GDTAD("gdtad"),
    VUNGLE("vungle"),
    SMAATO("smaato"),
    CRITEO("criteo"),
    CHARTBOOST("chartboost"),
    FYBER("fyber"),
    INMOBI("inmobi"),
    AMAZON("amazon"),
    MINTEGRAL("mintegral"),
    TAPJOY("tapjoy"),
    YANDEX("yandex"),
    SIGMOB("sigmob"),
    KUAISHOU("kuaishou"),
    PUBMATIC("pubmatic"),
    LEARNINGS("learnings"),
    BIDMACHINE("bidmachine"),
    OPPO("oppo"),
    MAIO("maio"),
    TOPON("topon"),
    NEND("nend"),
    ABUAD("abuad"),
    APS("aps"),
    MYTARGET("mytarget"),
    /**
     * The text "unknown" maps here too, so it counts as invalid like any unmatched name.
     */
    UNKNOWN("unknown");

    public final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean valid() {
        return this != UNKNOWN;
    }

    public static Platform fromStr(String name) {
        if (name == null) {
            return UNKNOWN;
        }
        // Trimming and lowercasing with Locale.US makes " AdMob " match ADMOB on any device
        // locale.
        String key = name.trim().toLowerCase(Locale.US);
        for (Platform platform : values()) {
            if (platform.name.equals(key)) {
                return platform;
            }
        }
        // Any unmatched name, e.g. "foo", gives UNKNOWN.
        return UNKNOWN;
    }
}
