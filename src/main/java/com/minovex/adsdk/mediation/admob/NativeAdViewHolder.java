/*
 * Holds the views NativeAdBinder finds in one native ad layout, with adView as the root; its
 * package-private fields can be written only from this package.
 */
package com.minovex.adsdk.mediation.admob;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdViewHolder {
    UnifiedNativeAdView adView;
    MediaView mediaView;
    TextView titleView;
    TextView descriptionView;
    ImageView iconView;
    Button ctaButton;

}
