package com.minovex.adsdk;

/**
 * What showing a placement gave: AdUnitInfo describes the unit shown; empty() is the result when
 * nothing was shown.
 */
public class ShowResult {
    public static ShowResult empty() {
        return AdUnitInfo.create();
    }
}
