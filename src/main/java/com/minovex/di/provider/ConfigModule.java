/*
 * Returns the KvStore from getInstance() after calling init with the given context, on every call.
 */
package com.minovex.di.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import com.minovex.save.KvStore;

public class ConfigModule {

    public @NonNull
    KvStore provideConfig(Context context) {
        KvStore config = KvStore.getInstance();
        config.init(context);
        return config;
    }
}
