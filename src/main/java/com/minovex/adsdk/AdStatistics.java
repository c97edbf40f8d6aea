/*
 * Mutable holder of per-ad figures: two eCPM values, show and true-show counters, and a show
 * position that starts as an empty string rather than null.
 */
package com.minovex.adsdk;

class AdStatistics {
    public double mEcpm;
    public double mFacebookBiddingLtvEcpm;
    public long mShowStatistic;
    public long mTrueShowStatistic;
    private String mShowPosition = "";
    public AdStatistics(){

    }

    public String getShowPosition() {
        return mShowPosition;
    }

    public void setShowPosition(String showPosition) {
        this.mShowPosition = showPosition;
    }

}
