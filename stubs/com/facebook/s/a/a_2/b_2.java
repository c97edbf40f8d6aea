package com.facebook.s.a.a_2;

import com.facebook.biddingkit.gen.AppLovinAdFormat;

/**
 * Stand-in for Facebook Bidding Kit's AppLovin bidder builder (obfuscated name kept as the code
 * calls it; the kit is not served here). a() builds the bidder; with no bidding service it never
 * makes a bid.
 */
public class b_2 {
    private final String appId;
    private final String platform;
    private final AppLovinAdFormat format;
    private final String bidToken;

    public b_2(String appId, String platform, AppLovinAdFormat format, String bidToken) {
        this.appId = appId;
        this.platform = platform;
        this.format = format;
        this.bidToken = bidToken;
    }

    public com.facebook.biddingkit.bidders.a_2 a() {
        return new com.facebook.biddingkit.bidders.a_2() {
            @Override
            public String a() {
                return "APPLOVIN_BIDDER";
            }

            @Override
            public com.facebook.biddingkit.gen.a_2 b() {
                return null;
            }
        };
    }
}
