package com.minovex.di.provider;

import android.content.Context;

import com.minovex.business.game.result2.GameViewModel;
import com.minovex.repository.AchievementManager;
import com.minovex.repository.GameRepository;
import com.minovex.repository.SettingsLiveDataRepository;

/**
 * Provides GameViewModel. The arguments go in the order provideGameModeViewModel expects: context,
 * repository, settings, then the AchievementManager from recordProvider.
 */
public final class GameModeViewModelFactory implements d.a.a_2<GameViewModel> {
    private final ViewModelModule module;
    private final d.a.a_2<Context> contextProvider;
    private final d.a.a_2<GameRepository> repositoryProvider;
    private final d.a.a_2<SettingsLiveDataRepository> settingsProvider;
    private final d.a.a_2<AchievementManager> recordProvider;

    public GameModeViewModelFactory(ViewModelModule module, d.a.a_2<Context> contextProvider, d.a.a_2<GameRepository> repositoryProvider, d.a.a_2<SettingsLiveDataRepository> settingsProvider, d.a.a_2<AchievementManager> recordProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.recordProvider = recordProvider;
    }

    public static GameModeViewModelFactory create(ViewModelModule module, d.a.a_2<Context> contextProvider, d.a.a_2<GameRepository> repositoryProvider, d.a.a_2<SettingsLiveDataRepository> settingsProvider, d.a.a_2<AchievementManager> recordProvider) {
        return new GameModeViewModelFactory(module, contextProvider, repositoryProvider, settingsProvider, recordProvider);
    }

    @Override
    public GameViewModel get() {
        // All providers run on every get(), but an already stored GameViewModel is returned
        // unchanged.
        GameViewModel viewModel = module.provideGameModeViewModel(contextProvider.get(), repositoryProvider.get(), settingsProvider.get(), recordProvider.get());
        c.a.b_2.b(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
