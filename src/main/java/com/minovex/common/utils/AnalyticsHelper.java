/*
 * Sends named analytics events to Firebase Analytics, optionally with one string key/value pair
 * merged into a caller Bundle. Setup goes through AnalyticsConfig: enable() must be called before
 * start(). start() stores the Application and, only when enabled, obtains the FirebaseAnalytics
 * instance into shared static state. Each track method checks for an empty event name and a null
 * instance, so events sent before start, or when analytics was never enabled, are dropped without
 * error.
 */
package com.minovex.common.utils;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.minovex.AppInfo;
import base.util.log.Logger;

public class AnalyticsHelper {

    private static FirebaseAnalytics firebaseAnalytics;
    private static Application application;

    /**
     * Returns null for an empty key so callers skip the merge. An empty or null value is stored as
     * "-", so ("level", "") gives {level="-"}.
     */
    private static Bundle createBundle(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(key, TextUtils.isEmpty(value) ? "-" : value);

        return bundle;
    }

    private static void init(Application application, AnalyticsConfig analyticsConfig) {
        AnalyticsHelper.application = application;
        initFirebase(analyticsConfig.enabled);
    }

    /**
     * When disabled, the instance stays null, and every later logEvent call is skipped.
     */
    private static void initFirebase(boolean enabled) {
        if (!enabled) {
            return;
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    /**
     * @param evenName 仅只有名称的事件
     */
    public static void trackEvent(@NonNull String evenName) {
        trackEventWithValue(evenName, "", "");
    }

    public static void trackEventWithBundle(@NonNull String evenName, Bundle bundle) {
        if (AppInfo.isBetaBuild()) {
            Logger.d("Analyze", "trackUI:" + evenName + "\t\t" + bundle);
        }
        if (TextUtils.isEmpty(evenName)) {
            Logger.d("Analyze", "Event name can't be empty !");
            return;
        }
        Bundle cacheBundle = createBundle("", "");
        if (cacheBundle != null) {
            if (bundle != null) {
                cacheBundle.putAll(bundle);
            }
            bundle = cacheBundle;
        }
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(evenName, bundle);
        }

    }

    /**
     * 使用value进行事件上报
     */
    public static void trackEventWithValue(@NonNull String evenName, String key, String value) {
        trackEventFull(evenName, key, value, null);
    }

    /**
     * 包含了普通事件和自定义事件，用户可以根据实际需求选择使用
     *
     * @param evenName 事件名
     * @param key      键可以为空
     * @param value    值可以为空
     * @param bundle   自定义参数
     */
    public static void trackEventFull(@NonNull String evenName, String key, String value, Bundle bundle) {
        if (AppInfo.isBetaBuild()) {
            Logger.d("Analyze", "trackUI:" + evenName + "\t\t" + key + "\t\t" + value + "\t\t" + bundle);
        }
        if (TextUtils.isEmpty(evenName)) {
            Logger.d("Analyze", "Event name can't be empty !");
            return;
        }
        // With a key, the pair becomes the base bundle and the caller's bundle is copied over it,
        // so a caller entry with the same key wins. With an empty key, the caller's bundle,
        // possibly null, is logged as it is.
        Bundle cacheBundle = createBundle(key, value);
        if (cacheBundle != null) {
            if (bundle != null) {
                cacheBundle.putAll(bundle);
            }
            bundle = cacheBundle;
        }
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(evenName, bundle);
        }
    }

    /**
     * Holds settings until start() runs. enabled defaults to false, so enable() must come first or
     * no event reaches Firebase.
     */
    public static class AnalyticsConfig {

        private boolean enabled = false;

        public void start(Application application) {
            AnalyticsHelper.init(application, this);
        }

        public void enable() {
            enabled = true;
        }
    }
}
