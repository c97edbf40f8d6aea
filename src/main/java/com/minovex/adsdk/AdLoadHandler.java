/*
 * Declares handler methods for a name, a platform and an ad unit, together with LoadCallback,
 * through which a load reports either a list of handlers or an integer error code with a message.
 */
package com.minovex.adsdk;

import com.minovex.adsdk.common.Platform;

import java.util.List;

public class AdLoadHandler {

    public AdLoadHandler() {
        Platform platform = Platform.UNKNOWN;
    }

    public void handleName(String name){

    }

    public void handlePlatform(Platform platform){

    }

    public void handleAdUnit(AdUnit adUnit) {

    }

    public interface LoadCallback {
        void onLoaded(List<AdLoadHandler> handlers);
        void onError(int errorCode, String message);
    }
}
