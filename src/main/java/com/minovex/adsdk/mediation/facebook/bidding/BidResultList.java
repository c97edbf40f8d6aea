/*
 * Holds bid entries in a TreeSet, so iterating a() yields them in compareTo order, which puts the
 * highest price first for FacebookBidEntry items.
 */
package com.minovex.adsdk.mediation.facebook.bidding;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Bid entries kept in a sorted set.
 */
public class BidResultList implements com.facebook.s.g.a_2 {
    SortedSet<com.facebook.s.g.b_2> bids = new TreeSet<>();

    @Override
    public Iterable<com.facebook.s.g.b_2> a() {
        return bids;
    }

    @Override
    public void b(com.facebook.biddingkit.gen.a_2 bid) {
        bids.add(new FacebookBidEntry(bid, bid.h(), bid.a()));
    }

    @Override
    public void c(com.facebook.s.g.b_2 entry) {
        bids.add(entry);
    }

    @Override
    public com.facebook.s.g.a_2 d() {
        // The copy is a new list holding the same entry objects, so later adds to either list do
        // not affect the other.
        com.facebook.s.g.a_2 copy = new BidResultList();
        for (com.facebook.s.g.b_2 bid : bids) {
            copy.c(bid);
        }
        return copy;
    }


}
