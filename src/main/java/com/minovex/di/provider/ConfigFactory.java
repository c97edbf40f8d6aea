package com.minovex.di.provider;

import android.content.Context;

import com.minovex.save.KvStore;

/**
 * Each get() goes back through provideConfig, so KvStore.init runs again with the provider's
 * current Context every time.
 */
public final class ConfigFactory implements d.a.a_2<KvStore> {
    private final ConfigModule module;
    private final d.a.a_2<Context> contextProvider;

    public ConfigFactory(ConfigModule module, d.a.a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ConfigFactory create(ConfigModule module, d.a.a_2<Context> contextProvider) {
        return new ConfigFactory(module, contextProvider);
    }

    @Override
    public KvStore get() {
        KvStore config = module.provideConfig(contextProvider.get());
        c.a.b_2.b(config, "Cannot return null from a non-@Nullable @Provides method");
        return config;
    }
}
