/*
 * Supplies a GameViewModel by resolving four providers and passing their values to
 * ViewModelModule.provideGameModeViewModel: a Context, a GameRepository, a
 * SettingsLiveDataRepository and an AchievementManager. The module ties the model to the activity,
 * so the first call constructs it with these dependencies and later calls return that same object.
 */
package com.minovex.di.provider;

import android.content.Context;

import com.minovex.business.game.result2.GameViewModel;
import com.minovex.repository.AchievementManager;
import com.minovex.repository.GameRepository;
import com.minovex.repository.SettingsLiveDataRepository;

public final class GameModeViewModelFactory implements javax.inject.Provider<GameViewModel> {
    private final ViewModelModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<GameRepository> repositoryProvider;
    private final javax.inject.Provider<SettingsLiveDataRepository> settingsProvider;
    /**
     * Yields the AchievementManager that is passed as the fourth module argument.
     */
    private final javax.inject.Provider<AchievementManager> recordProvider;

    public GameModeViewModelFactory(ViewModelModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<GameRepository> repositoryProvider, javax.inject.Provider<SettingsLiveDataRepository> settingsProvider, javax.inject.Provider<AchievementManager> recordProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.recordProvider = recordProvider;
    }

    public static GameModeViewModelFactory create(ViewModelModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<GameRepository> repositoryProvider, javax.inject.Provider<SettingsLiveDataRepository> settingsProvider, javax.inject.Provider<AchievementManager> recordProvider) {
        return new GameModeViewModelFactory(module, contextProvider, repositoryProvider, settingsProvider, recordProvider);
    }

    @Override
    public GameViewModel get() {
        // The argument order must follow the module signature: context, game repository, settings
        // repository, then achievement manager. All four providers are resolved on every call,
        // even when the stored model is returned.
        GameViewModel viewModel = module.provideGameModeViewModel(contextProvider.get(), repositoryProvider.get(), settingsProvider.get(), recordProvider.get());
        dagger.internal.Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
