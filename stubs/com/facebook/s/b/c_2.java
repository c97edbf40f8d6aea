package com.facebook.s.b;

/**
 * Stand-in for Facebook Bidding Kit's auction listener (obfuscated name kept as the code calls
 * it; the kit is not served here): a() receives the waterfall once the auction has completed.
 */
public interface c_2 {
    void a(com.facebook.s.g.a_2 waterfall);
}
