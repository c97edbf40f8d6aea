/*
 * Decides whether an ad platform may be used, either globally or for one placement and position,
 * by checking it against block lists; a platform is allowed unless it appears in the relevant
 * list.
 */
package com.minovex.adsdk;

import android.text.TextUtils;

import com.minovex.adsdk.common.Platform;

import java.util.List;
import java.util.Map;

class PlatformFilter {
    private List<Platform> platforms;
    private Map<String, List<Platform>> placementPlatforms;

    private static volatile PlatformFilter instance = null;

    private PlatformFilter() {
    }


    public static PlatformFilter getInstance() {
        if (instance == null) {
            synchronized (PlatformFilter.class) {
                if (instance == null) {
                    instance = new PlatformFilter();
                }
            }
        }
        return instance;
    }

    public boolean isPlatformAllowed(Platform platform) {
        // Missing input or no list means nothing is blocked.
        if (platform == null || platforms == null) {
            return true;
        }
        return !platforms.contains(platform);
    }

    public boolean isPlatformAllowedFor(String placement, String pos, Platform platform) {
        if (TextUtils.isEmpty(placement) || TextUtils.isEmpty(pos) || platform == null || placementPlatforms == null) {
            return true;
        }
        // The key joins placement and pos with no separator, e.g. "home" and "1" give "home1"; a
        // key with no list allows the platform.
        String key = placement + pos;
        if (!placementPlatforms.containsKey(key)) {
            return true;
        }
        return !placementPlatforms.get(key).contains(platform);
    }
}
