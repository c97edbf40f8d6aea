package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's bidder token (not served here). There is no bidding
 * service to hand a token to, so there is no token: the app then builds no Facebook bidder.
 */
public class BidderTokenProvider {
    public static String getBidderToken(Context context) {
        return null;
    }
}
