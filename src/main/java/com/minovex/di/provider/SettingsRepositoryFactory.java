/*
 * Supplies a SettingsLiveDataRepository by resolving the Context provider and passing the context
 * to RepositoryModule.provideSettingsRepository, which pairs it with the KvStore instance.
 */
package com.minovex.di.provider;

import android.content.Context;

import com.minovex.repository.SettingsLiveDataRepository;

public final class SettingsRepositoryFactory implements javax.inject.Provider<SettingsLiveDataRepository> {
    private final RepositoryModule module;
    private final javax.inject.Provider<Context> contextProvider;

    public SettingsRepositoryFactory(RepositoryModule module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SettingsRepositoryFactory create(RepositoryModule module, javax.inject.Provider<Context> contextProvider) {
        return new SettingsRepositoryFactory(module, contextProvider);
    }

    @Override
    public SettingsLiveDataRepository get() {
        // Every get() builds a new repository, so callers that need one shared settings source
        // must keep the first result.
        SettingsLiveDataRepository repository = module.provideSettingsRepository(contextProvider.get());
        dagger.internal.Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
        return repository;
    }
}
