/*
 * Gives a sample number in 0..9999 tied to the key from SampleKeys.current(), so repeated calls
 * under the same key return the same number. The number is held in an in-memory map and as a
 * "key_number" string in AdConfigPrefs. A lookup tries the map first, then the stored string, then
 * a per-key int in PreferenceUtil, and draws a fresh random number only when none of them supplies
 * one. Every path past the map writes its result back through saveSample.
 */
package com.minovex.adsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.adsdk.common.AdConfigPrefs;
import com.minovex.adsdk.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SampleBucket {
    /**
     * Filled only by saveSample; a hit here skips all preference reads.
     */
    private static Map<String, Integer> sampleCache = new HashMap<>();

    public static int getSampleBucket(Context context) {
        int sampleRandom = -1;
        String key = SampleKeys.current();
        if (sampleCache.containsKey(key)) {
            Integer integer = sampleCache.get(key);
            if (integer != null) {
                return integer;
            }
        }
        String sampleRandomString = AdConfigPrefs.getString(context, "adsdk_sample_random", "");
        Random random = new Random();
        // A candidate is drawn on every call that misses the map, even when a stored value ends up
        // being returned.
        int newRandom = random.nextInt(10_000);
        if (!TextUtils.isEmpty(sampleRandomString)) {
            String[] strings = sampleRandomString.split("_");
            // Example: with "k1_42" stored and current key "k1", the candidate (say 7001) is saved
            // first and then overwritten with 42, so prefs end as "k1_42" and 42 is returned. With
            // current key "k2", prefs become "k2_7001" and 7001 is returned.
            saveSample(context, key, newRandom);
            if (key.equals(strings[0])) {
                int savedRandom = Integer.parseInt(strings[1]);
                // keep the value already stored for this key
                saveSample(context, key, savedRandom);
                return savedRandom;
            } else {
                return newRandom;
            }
        } else {
            // With no combined string stored, this falls back to the int under "sample_<key>". -1
            // marks it as absent, so a stored -1 is also treated as absent and replaced by a new
            // number.
            int sampleBucket = PreferenceUtil.getInt(context, getSampleKey(), sampleRandom);
            if (sampleBucket == sampleRandom) {
                sampleRandom = newRandom;
                saveSample(context, key, sampleRandom);
            } else {
                sampleRandom = sampleBucket;
                saveSample(context, key, sampleBucket);
            }
            return sampleRandom;
        }
    }

    private static String getSampleKey() {
        return "sample_" + SampleKeys.current();
    }

    private static void saveSample(Context context, String key, int newRandom) {
        sampleCache.put(key, newRandom);
        // Each save replaces the whole string, so prefs keep only the most recent key's number;
        // numbers for earlier keys survive only in the in-memory map.
        AdConfigPrefs.putStringSync(context, "adsdk_sample_random", key + "_" + newRandom);
    }
}
