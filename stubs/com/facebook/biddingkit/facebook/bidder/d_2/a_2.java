package com.facebook.biddingkit.facebook.bidder.d_2;

import com.facebook.biddingkit.gen.FacebookAdBidFormat;

/**
 * Stand-in for Facebook Bidding Kit's Audience Network bidder builder (obfuscated name kept as
 * the code calls it; the kit is not served here). b() builds the bidder; with no bidding service
 * it never makes a bid.
 */
public class a_2 {
    private final String appId;
    private final String placementId;
    private final FacebookAdBidFormat format;
    private final String bidToken;

    public a_2(String appId, String placementId, FacebookAdBidFormat format, String bidToken) {
        this.appId = appId;
        this.placementId = placementId;
        this.format = format;
        this.bidToken = bidToken;
    }

    public com.facebook.biddingkit.bidders.a_2 b() {
        return new com.facebook.biddingkit.bidders.a_2() {
            @Override
            public String a() {
                return "FACEBOOK_BIDDER";
            }

            @Override
            public com.facebook.biddingkit.gen.a_2 b() {
                return null;
            }
        };
    }
}
