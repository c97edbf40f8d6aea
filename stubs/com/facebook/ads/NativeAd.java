package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for Facebook Audience Network's NativeAd (not served here): see {@link NativeAdBase}.
 */
public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Media and clickable views are ignored; the real SDK wires them.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        register(view);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView,
                                           List<View> clickableViews) {
        register(view);
    }
}
