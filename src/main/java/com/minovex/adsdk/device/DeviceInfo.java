/*
 * Reads app identity and locale details: the package name, the version code and name from a
 * PackageInfo loaded once and kept in a static field, the language, and a country code taken from
 * the SIM with the locale as fallback. The version getters load the PackageInfo lazily and return
 * an empty string when it cannot be found.
 */
package com.minovex.adsdk.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceInfo {

    /**
     * Shared by all callers in the process; it stays null after a failed lookup, so the next
     * version getter call tries again.
     */
    private static PackageInfo packageInfo = null;


    public static String getPackageName(Context context) {
        return context.getPackageName();
    }


    public static String getVersionCode(Context context) {
    	loadPackageInfo(context);
        if (packageInfo == null) {
            return "";
        }
        // From API 28 the long version code is read; older releases only have the int field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return "" + packageInfo.getLongVersionCode();
        }
        else {
            return "" + packageInfo.versionCode;
        }
    }


    public static String getVersionName(Context context) {
    	loadPackageInfo(context);
        if (packageInfo == null) {
            return "";
        }
        return packageInfo.versionName;
    }

    public static String getLanguage() {
	    return Locale.getDefault().getLanguage();
    }


    /**
     * 获取 当前设备运营商区域码, 获取不到时使用系统区域.
     */
    public static String getSimCountryCode(Context context) {
        String country;
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                country = telManager.getSimCountryIso();
                // An empty ISO code, as on a device with no SIM, falls through to the locale
                // country, so such a device with locale en_US yields "US".
                if(!TextUtils.isEmpty(country)){
                    return country;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return Locale.getDefault().getCountry();
    }


    private static void loadPackageInfo(Context context) {
        // Only the first successful lookup is kept; flags of 0 ask for no extra package details.
        if (packageInfo == null) {
            try {
                PackageManager pm = context.getPackageManager();
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                packageInfo = null;
            }
        }

    }

}
