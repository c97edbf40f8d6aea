/*
 * Writes Unity Ads metadata that sets the GDPR consent and privacy consent flags to true for the
 * given context; each method returns quietly on a null context and swallows any exception from
 * building or committing the metadata.
 */
package com.minovex.adsdk.mediation.unity;

import android.content.Context;

import com.unity3d.ads.metadata.MetaData;

public class UnityConsent {
    public static void setGdprConsent(Context context) {
        try {
            if (context == null) {
                return;
            }
            MetaData gdprMetaData = new MetaData(context);
            gdprMetaData.set("gdpr.consent", true);
            gdprMetaData.commit();
        } catch (Exception e) {
        }
    }

    public static void setPrivacyConsent(Context context) {
        try {
            if (context == null) {
                return;
            }
            MetaData metaData = new MetaData(context);
            metaData.set("privacy.consent", true);
            metaData.commit();
        } catch (Exception e) {
        }
    }
}
