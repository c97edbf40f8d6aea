package com.minovex.adsdk;

import java.util.List;

/**
 * An offerwall placement: it loads and shows like a full-screen placement.
 */
class OfferwallPlacement extends PlacementAdUnits {
    public OfferwallPlacement(ConfigHelper.GroupConfig config, List<AdUnit> adUnits) {
        super(config, adUnits);
    }
}
