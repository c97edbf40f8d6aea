package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Facebook Audience Network's initialiser (not served here): initialising succeeds
 * at once (there is nothing to connect to) and the listener hears it on the main thread.
 */
public class AudienceNetworkAds {
    private static volatile boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            // Set before the listener's callback is posted, so isInitialized is true at once; the
            // real SDK reports true only after its asynchronous initialisation finishes.
            initialized = true;
            InitListener target = listener;
            if (target == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> target.onInitialized(new InitResult() {
                @Override
                public boolean isSuccess() {
                    return true;
                }

                @Override
                public String getMessage() {
                    return "initialized (stand-in, no network)";
                }
            }));
        }
    }
}
