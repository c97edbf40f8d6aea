package com.facebook.s.g;

/**
 * Stand-in for Facebook Bidding Kit's waterfall (obfuscated name kept as the code calls it; the
 * kit is not served here; the app implements it): a() the entries, b() inserts a bid, c() inserts
 * an entry, d() a copy.
 */
public interface a_2 {
    Iterable<b_2> a();

    void b(com.facebook.biddingkit.gen.a_2 bid);

    void c(b_2 entry);

    a_2 d();
}
