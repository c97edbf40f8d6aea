/*
 * Pairs a bid object with its price and network name, and orders entries by price from highest to
 * lowest.
 */
package com.minovex.adsdk.mediation.facebook.bidding;

public class FacebookBidEntry implements com.facebook.s.g.b_2, Comparable<FacebookBidEntry> {
    private com.facebook.biddingkit.gen.a_2 bidToken;
    private double price;
    private String network;


    public FacebookBidEntry(com.facebook.biddingkit.gen.a_2 bidToken, double price, String network) {
        this.bidToken = bidToken;
        this.price = price;
        this.network = network;
    }

    @Override
    public com.facebook.biddingkit.gen.a_2 b() {
        return bidToken;
    }

    @Override
    public String c() {
        return network;
    }

    @Override
    public double d() {
        return price;
    }

    @Override
    public int compareTo(final FacebookBidEntry bid) {

        // This never returns 0, so a TreeSet keeps every entry, even at equal prices; for example,
        // this at 3.0 against 5.0 returns 1, which places 5.0 first.
        if (bid.d() > d()) {
            return 1;
        } else {
            return -1;
        }
    }


}
