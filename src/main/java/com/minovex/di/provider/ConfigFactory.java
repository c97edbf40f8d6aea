/*
 * Supplies a KvStore by resolving the Context provider and passing the context to
 * ConfigModule.provideConfig, which initialises the store before returning it.
 */
package com.minovex.di.provider;

import android.content.Context;

import com.minovex.save.KvStore;

public final class ConfigFactory implements javax.inject.Provider<KvStore> {
    private final ConfigModule module;
    private final javax.inject.Provider<Context> contextProvider;

    public ConfigFactory(ConfigModule module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ConfigFactory create(ConfigModule module, javax.inject.Provider<Context> contextProvider) {
        return new ConfigFactory(module, contextProvider);
    }

    @Override
    public KvStore get() {
        // The context is fetched from its provider on every get(), so provideConfig and its init
        // call run again each time.
        KvStore config = module.provideConfig(contextProvider.get());
        dagger.internal.Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable @Provides method");
        return config;
    }
}
