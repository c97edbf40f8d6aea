/*
 * Provides the app-private adsdk directory under the application's files dir, creating it on
 * demand, and declares ResultListener for progress, completion, failure, cancellation and response
 * callbacks keyed by URL.
 */
package com.minovex.adsdk;

import com.minovex.adsdk.common.util.AdError2;

import java.io.File;

class AdsdkDirectory {

    public interface ResultListener {
        void onProgress(String uri,long totalBytesRead);

        void onLoaded(String url);

        void onFailed(String msg);

        void onCancelled(String url);

        void onResponse(String url, AdError2 error);
    }


    /**
     * Returns null until AdHelper has an Application. The slash check avoids a doubled separator,
     * and the result of mkdirs is ignored, so callers get the File either way.
     */
    static File getDirectory() {
        if (AdHelper.getApplication() == null) {
            return null;
        }
        String path = AdHelper.getApplication().getFilesDir().getPath();
        if (path != null) {
            if (path.endsWith("/")) {
                path += "adsdk";
            } else {
                path += "/adsdk";
            }
        }
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }

        return file;

    }


}
