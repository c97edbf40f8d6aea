/*
 * Process-wide settings store: install and version history and the privacy consent flag kept in
 * preferences, plus the in-memory user id, new-user flag and cached country code. init records
 * first-install data once and notes version changes. agreedPrivacy persists consent and then runs
 * every callback added through addPrivacyAgreedCallback. Install-age checks measure from the
 * stored install time, so they depend on init having stored it.
 */
package com.minovex;

import android.text.TextUtils;

import com.minovex.adsdk.device.DeviceInfo;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.crash.callback.Callback;

import java.util.HashSet;
import java.util.Set;

public enum AppConfig {
    INSTANCE;

    /**
     * Preference keys; changing one loses the value already stored under the old key.
     */
    private final String INSTALL_DATE = "app-install-date";
    private final String INSTALL_VERSION_CODE = "app-install-version-code";
    private final String INSTALL_VERSION_NAME = "app-install-version-name";
    private final String LAST_VERSION_NAME = "app-last-version-name";
    /**
     * Compared against the stored install version code by isUpgradeBelow.
     */
    public static final int VERSION_1_3_21_CODE = 39;

    public static final int VERSION_1_4_0_CODE = 41;
    public static final int VERSION_1_4_1_CODE = 42;
    public static final int VERSION_1_4_3_CODE = 44;
    public static final int VERSION_1_4_5_CODE = 46;
    public static final int VERSION_1_2_7_CODE = 13;
    public static final int VERSION_1_2_2_CODE = 8;
    public static final int VERSION_1_2_0_CODE = 6;

    private String countryCode;
    private String userId = "";
    private boolean isNewUser;
    private boolean isInit = false;
    /**
     * A HashSet, so adding the same callback object twice keeps one entry, and the run order is
     * unspecified.
     */
    private Set<Callback> privacyAgreedCallback;

    AppConfig() {
    }

    public void addPrivacyAgreedCallback(Callback callback) {
        if (privacyAgreedCallback == null) {
            privacyAgreedCallback = new HashSet<>();
        }
        privacyAgreedCallback.add(callback);
    }

    public void agreedPrivacy() {
        // The flag is written before the callbacks run, so isAgreedPrivacy already returns true
        // inside them. Callbacks are never cleared, so each later call runs all of them again.
        PrefsUtil.putInt("isAgreedCCPA", 1);
        if (privacyAgreedCallback == null) {
            return;
        }
        for (Callback callback : privacyAgreedCallback) {
            callback.invoke();
        }
    }

    public String getCountryCode() {
        // The result is cached after the first lookup; a null result is looked up again on the
        // next call. App must already have an instance.
        if (countryCode == null) {
            countryCode = DeviceInfo.getSimCountryCode(App.getInstance().getApplicationContext());
        }
        return countryCode;
    }

    public long getInstallDate() {
        return PrefsUtil.getLong(INSTALL_DATE, 0L);
    }

    public int getInstallDay() {
        long installDate = getInstallDate();
        // Whole days since install, rounded down: 90,000,000 ms elapsed divided by 86,400,000
        // gives 1. If no install date is stored, the default 0 makes this the number of days since
        // the epoch.
        return (int) ((System.currentTimeMillis() - installDate) / 86400000L);
    }

    public String getInstallVersionName() {
        return PrefsUtil.getString(INSTALL_VERSION_NAME, "");
    }

    public String getLastVersionName() {
        return PrefsUtil.getString(LAST_VERSION_NAME, "");
    }

    public String getUserId() {
        return userId;
    }

    public void init() {
        // Only the first call in a process does any work.
        if (isInit) {
            return;
        }
        // Install date and install version are written only when absent, so they keep their
        // first-run values across upgrades.
        if (!PrefsUtil.contains(INSTALL_DATE)) {
            PrefsUtil.putLong(INSTALL_DATE, System.currentTimeMillis());
        }

        String versionName = AppInfo.getVersionName();
        if (!PrefsUtil.contains(INSTALL_VERSION_CODE)) {
            PrefsUtil.putInt(INSTALL_VERSION_CODE, AppInfo.getBuildCode());
            PrefsUtil.putString(INSTALL_VERSION_NAME, versionName);
        }

        // Trace: if "1.4.5" is stored and the app runs "1.5.0", last becomes "1.4.5" and current
        // becomes "1.5.0"; an equal stored value changes nothing.
        String currentVersionName = PrefsUtil.getString("currentVersion", "");
        if (TextUtils.isEmpty(currentVersionName)) {
            PrefsUtil.putString("currentVersion", versionName);
        } else if (!currentVersionName.equals(versionName)) {
            PrefsUtil.putString(LAST_VERSION_NAME, currentVersionName);
            PrefsUtil.putString("currentVersion", versionName);
        }
        isInit = true;
    }

    public boolean isAgreedPrivacy() {
        return PrefsUtil.getInt("isAgreedCCPA", 0) == 1;
    }

    public boolean isInInstall24H() {
        long instDate = getInstallDate();
        // The 24-hour window, 86,400,000 ms, includes its end point; the 72-hour check below uses
        // three times that.
        return System.currentTimeMillis() - instDate <= 86400000L;
    }

    public boolean isInInstall72H() {
        long instDate = getInstallDate();
        return System.currentTimeMillis() - instDate <= 259200000L;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public boolean isUpgradeBelow(int versionCode) {
        // A missing key reads as 0, so the check is true for any positive code. An install at code
        // 42 checked against VERSION_1_4_3_CODE (44) returns true.
        int intInstallVersion = PrefsUtil.getInt(INSTALL_VERSION_CODE, 0);
        return intInstallVersion < versionCode;
    }

    /**
     * @param newUser is new user
     */
    public void setNewUser(boolean newUser) {
        // Kept only in memory, so it resets to false in each new process.
        isNewUser = newUser;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
