package com.learnings.luid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the maker's LUID library (com.learnings.luid, not served here): the local id is a
 * random UUID generated once and kept in preferences; the async call hands it to the callback on
 * the main thread.
 */
public class LUIDGenerator {
    private static final String PREFS = "learnings_luid";
    private static final String KEY_UUID = "local_uuid";

    public interface Callback {
        void onGenerated(String luid);
    }

    private final Context context;

    private LUIDGenerator(Builder builder) {
        this.context = builder.context;
    }

    /** The id kept for this install, made on the first call. */
    public static synchronized String getLocalUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public String getLocalUUID() {
        return getLocalUUID(context);
    }

    public void asynGenerator(Callback callback) {
        String luid = getLocalUUID();
        new Handler(Looper.getMainLooper()).post(() -> callback.onGenerated(luid));
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setPackageName(String packageName) {
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            return this;
        }

        public Builder setVersionName(String versionName) {
            return this;
        }

        public LUIDGenerator build() {
            return new LUIDGenerator(this);
        }
    }
}
