package com.minovex.di.provider;

import android.content.Context;

import com.minovex.business.settings.SettingsManager;
import com.minovex.repository.SettingsLiveDataRepository;

/**
 * Provides the activity-scoped SettingsManager. settingsProvider supplies its
 * SettingsLiveDataRepository.
 */
public final class SettingsViewModelFactory implements d.a.a_2<SettingsManager> {
    private final ViewModelModule module;
    private final d.a.a_2<Context> contextProvider;
    private final d.a.a_2<SettingsLiveDataRepository> settingsProvider;

    public SettingsViewModelFactory(ViewModelModule module, d.a.a_2<Context> contextProvider, d.a.a_2<SettingsLiveDataRepository> settingsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SettingsViewModelFactory create(ViewModelModule module, d.a.a_2<Context> contextProvider, d.a.a_2<SettingsLiveDataRepository> settingsProvider) {
        return new SettingsViewModelFactory(module, contextProvider, settingsProvider);
    }

    @Override
    public SettingsManager get() {
        // Dependencies are fetched on each get(), but only the first call per activity actually
        // uses them.
        SettingsManager manager = module.provideSettingsViewModel(contextProvider.get(), settingsProvider.get());
        c.a.b_2.b(manager, "Cannot return null from a non-@Nullable @Provides method");
        return manager;
    }
}
