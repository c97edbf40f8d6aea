package com.facebook.biddingkit.bidders;

/**
 * Stand-in for Facebook Bidding Kit's bidder (obfuscated name kept as the code calls it; the kit
 * is not served here). a() names the bidder; b() asks its network for a bid, and the stand-in
 * bidders have no network to ask, so they return none (null).
 */
public interface a_2 {
    String a();

    com.facebook.biddingkit.gen.a_2 b();
}
