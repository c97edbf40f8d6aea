/*
 * Supplies a SettingsManager kept in the activity's ViewModelStore, by resolving a Context and a
 * SettingsLiveDataRepository and passing them to ViewModelModule.provideSettingsViewModel.
 */
package com.minovex.di.provider;

import android.content.Context;

import com.minovex.business.settings.SettingsManager;
import com.minovex.repository.SettingsLiveDataRepository;

public final class SettingsViewModelFactory implements javax.inject.Provider<SettingsManager> {
    private final ViewModelModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<SettingsLiveDataRepository> settingsProvider;

    public SettingsViewModelFactory(ViewModelModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<SettingsLiveDataRepository> settingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SettingsViewModelFactory create(ViewModelModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<SettingsLiveDataRepository> settingsProvider) {
        return new SettingsViewModelFactory(module, contextProvider, settingsProvider);
    }

    @Override
    public SettingsManager get() {
        // The resolved settings repository is used only when the activity holds no SettingsManager
        // yet. Otherwise the stored model keeps the repository it was first created with, even
        // though a new one is resolved on every call.
        SettingsManager manager = module.provideSettingsViewModel(contextProvider.get(), settingsProvider.get());
        dagger.internal.Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
        return manager;
    }
}
