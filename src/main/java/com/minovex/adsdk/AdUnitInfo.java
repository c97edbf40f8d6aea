/*
 * Public snapshot of an ad unit's validity, platform, id, eCPM, ad type and waterfall floors.
 * fromAdUnit copies these from an AdUnit and marks the snapshot valid, while a null unit yields an
 * invalid snapshot that keeps the defaults below. toString prints every field for logging.
 */
package com.minovex.adsdk;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;

public class AdUnitInfo extends ShowResult {
    /**
     * Stays false unless fromAdUnit receives a non-null unit or setValid is called.
     */
    private boolean mIsValid = false;
    private Platform mPlatform = Platform.UNKNOWN;
    private String mAdUnitId = "";
    private double mEcpm;
    private AdType mAdType = AdType.UNKNOWN;
    /**
     * Both floors start at 1, so an invalid snapshot reads as floor 1 of 1 rather than 0 of 0.
     */
    private int mTotalWaterfallFloor = 1;
    private int mCurrentWaterfallFloor = 1;

    static AdUnitInfo create(){
        return new AdUnitInfo();
    }
    /**
     * Copies the full id from getAdUnitId, unlike the event logging, which reports the id without
     * its platform part.
     */
    static AdUnitInfo fromAdUnit(AdUnit adUnit){
        AdUnitInfo adUnitInfo = create();
        if(adUnit!=null){
            adUnitInfo.setValid(true);
            adUnitInfo.setAdType(adUnit.getAdType());
            adUnitInfo.setPlatform(adUnit.getPlatform());
            adUnitInfo.setAdUnitId(adUnit.getAdUnitId());
            adUnitInfo.setEcpm(adUnit.getEcpm());
            adUnitInfo.setTotalWaterfallFloor(adUnit.getTotalWaterfallFloor());
            adUnitInfo.setCurrentWaterfallFloor(adUnit.getCurrentWaterfallFloor());
        }
        return adUnitInfo;
    }

    public void setAdType(AdType mAdType) {
        this.mAdType = mAdType;
    }

    public void setAdUnitId(String mAdUnitId) {
        this.mAdUnitId = mAdUnitId;
    }

    public void setCurrentWaterfallFloor(int mNowFloor) {
        this.mCurrentWaterfallFloor = mNowFloor;
    }

    public void setEcpm(double mEcpm) {
        this.mEcpm = mEcpm;
    }

    public void setValid(boolean mIsValid) {
        this.mIsValid = mIsValid;
    }

    public void setPlatform(Platform mPlatform) {
        this.mPlatform = mPlatform;
    }

    public void setTotalWaterfallFloor(int mTotalFloor) {
        this.mTotalWaterfallFloor = mTotalFloor;
    }

    @Override
    public String toString() {
        return "AdUnitInfo{" +
                "mIsValid=" + mIsValid +
                ", mPlatform=" + mPlatform +
                ", mAdUnitId='" + mAdUnitId + '\'' +
                ", mEcpm=" + mEcpm +
                ", mAdType=" + mAdType +
                ", mTotalWaterfallFloor=" + mTotalWaterfallFloor +
                ", mCurrentWaterfallFloor=" + mCurrentWaterfallFloor +
                '}';
    }
}
