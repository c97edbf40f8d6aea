package com.facebook.s.g;

/**
 * Stand-in for Facebook Bidding Kit's waterfall entry (obfuscated name kept as the code calls
 * it; the kit is not served here): b() the bid behind it (null for a plain waterfall entry), c()
 * the entry's name, d() its price in cents.
 */
public interface b_2 {
    com.facebook.biddingkit.gen.a_2 b();

    String c();

    double d();
}
