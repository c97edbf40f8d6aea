package com.minovex.di.provider;

import android.content.Context;

import com.minovex.repository.SettingsLiveDataRepository;

/**
 * Each get() builds a new SettingsLiveDataRepository from the current Context. Its KvStore comes
 * from getInstance inside the module, not from a provider.
 */
public final class SettingsRepositoryFactory implements d.a.a_2<SettingsLiveDataRepository> {
    private final RepositoryModule module;
    private final d.a.a_2<Context> contextProvider;

    public SettingsRepositoryFactory(RepositoryModule module, d.a.a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SettingsRepositoryFactory create(RepositoryModule module, d.a.a_2<Context> contextProvider) {
        return new SettingsRepositoryFactory(module, contextProvider);
    }

    @Override
    public SettingsLiveDataRepository get() {
        SettingsLiveDataRepository repository = module.provideSettingsRepository(contextProvider.get());
        c.a.b_2.b(repository, "Cannot return null from a non-@Nullable @Provides method");
        return repository;
    }
}
