package com.facebook.s.b;

import android.os.Handler;
import android.os.Looper;


import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook Bidding Kit's auction (obfuscated name kept as the code calls it; the
 * kit is not served here). k() asks each bidder for a bid, inserts the bids it gets into a copy of
 * the waterfall and hands that copy to the listener on the main thread; the stand-in bidders make
 * none, so the waterfall comes back as it went in. h() is told the displayed winner.
 */
public class a_2 {
    private final List<com.facebook.biddingkit.bidders.a_2> bidders;
    private final Handler main = new Handler(Looper.getMainLooper());
    private com.facebook.s.g.b_2 lastWinner;

    private a_2(List<com.facebook.biddingkit.bidders.a_2> bidders) {
        this.bidders = bidders;
    }

    public void k(com.facebook.s.g.a_2 waterfall, com.facebook.s.b.c_2 listener) {
        com.facebook.s.g.a_2 result = waterfall == null ? null : waterfall.d();
        if (result != null) {
            for (com.facebook.biddingkit.bidders.a_2 bidder : bidders) {
                com.facebook.biddingkit.gen.a_2 bid = bidder.b();
                if (bid != null) {
                    result.b(bid);
                }
            }
        }
        if (listener != null) {
            main.post(() -> listener.a(result));
        }
    }

    public void h(com.facebook.s.g.b_2 winner) {
        lastWinner = winner;
    }

    /** Auction builder: a() adds a bidder, b() builds the auction. */
    public static class c_2 {
        private final List<com.facebook.biddingkit.bidders.a_2> bidders = new ArrayList<>();

        public c_2 a(com.facebook.biddingkit.bidders.a_2 bidder) {
            if (bidder != null) {
                bidders.add(bidder);
            }
            return this;
        }

        public a_2 b() {
            return new a_2(new ArrayList<>(bidders));
        }
    }
}
