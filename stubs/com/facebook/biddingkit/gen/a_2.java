package com.facebook.biddingkit.gen;

/**
 * Stand-in for Facebook Bidding Kit's bid (obfuscated name kept as the code calls it; the kit is
 * not served here): h() the price in cents, a() the bidder's name, i() the payload to load the
 * winning ad with, and the placement it was made for. The stand-in kit makes no bids.
 */
public interface a_2 {
    double h();

    String a();

    String i();

    String getPlacementId();
}
