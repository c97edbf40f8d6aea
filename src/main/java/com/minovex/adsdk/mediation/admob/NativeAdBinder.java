/*
 * Turns an AdMob native ad layout into a NativeAdViewHolder. inflateNativeAdView inflates a layout
 * resource and hands its root to bindNativeAdView. bindNativeAdView checks the root's type, then
 * looks up the media, description, title, icon and button views by their AdViewIds constants.
 */
package com.minovex.adsdk.mediation.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * admob native ads require the layout root to be a UnifiedNativeAdView.
 */
public class NativeAdBinder {

    public static NativeAdViewHolder bindNativeAdView(View rootView) {
        // Any other root, including null, fails here with a RuntimeException before any lookup.
        if (!(rootView instanceof UnifiedNativeAdView)) {
            throw new RuntimeException("error, adMob native layout root must is NativeAdView");
        }
        UnifiedNativeAdView adView = (UnifiedNativeAdView) rootView;
        NativeAdViewHolder viewHolder = new NativeAdViewHolder();
        viewHolder.adView = adView;

        MediaView mediaView = adView.findViewById(AdViewIds.adMediaView);
        // mediaView is used at once, so a layout without adMediaView throws NullPointerException;
        // the other four views are stored even when null.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView descriptionView = adView.findViewById(AdViewIds.adDescTv);
        TextView titleView = adView.findViewById(AdViewIds.adTitleTv);
        ImageView iconView = adView.findViewById(AdViewIds.adIconImg);
        Button ctaButton = adView.findViewById(AdViewIds.adBtn);

        viewHolder.mediaView = mediaView;
        viewHolder.titleView = titleView;
        viewHolder.descriptionView = descriptionView;
        viewHolder.iconView = iconView;
        viewHolder.ctaButton = ctaButton;

        return viewHolder;
    }

    public static NativeAdViewHolder inflateNativeAdView(Context context, int layoutId) {
        // Inflating with the application context and a null parent gives a detached root whose own
        // layout_ attributes the inflater drops.
        View v = LayoutInflater.from(context.getApplicationContext()).inflate(layoutId, null);

        return bindNativeAdView(v);
    }
}
