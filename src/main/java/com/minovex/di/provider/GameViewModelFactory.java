/*
 * Supplies a ResultViewModel by resolving a Context, a GameRepository, an AchievementManager and
 * an ActiveRepository and passing them to ViewModelModule.provideGameViewModel. The module keeps
 * the model in the activity's ViewModelStore, so only the first call builds it from these
 * dependencies. Later calls get that stored object back.
 */
package com.minovex.di.provider;

import android.content.Context;

import com.minovex.business.game.result2.ResultViewModel;
import com.minovex.repository.ActiveRepository;
import com.minovex.repository.AchievementManager;
import com.minovex.repository.GameRepository;

public final class GameViewModelFactory implements javax.inject.Provider<ResultViewModel> {
    private final ViewModelModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<GameRepository> repositoryProvider;
    /**
     * Yields the AchievementManager, which is passed as the third module argument.
     */
    private final javax.inject.Provider<AchievementManager> recordProvider;
    /**
     * Yields the ActiveRepository, which is passed as the fourth module argument.
     */
    private final javax.inject.Provider<ActiveRepository> statsProvider;

    public GameViewModelFactory(ViewModelModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<GameRepository> repositoryProvider, javax.inject.Provider<AchievementManager> recordProvider, javax.inject.Provider<ActiveRepository> statsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.recordProvider = recordProvider;
        this.statsProvider = statsProvider;
    }

    public static GameViewModelFactory create(ViewModelModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<GameRepository> repositoryProvider, javax.inject.Provider<AchievementManager> recordProvider, javax.inject.Provider<ActiveRepository> statsProvider) {
        return new GameViewModelFactory(module, contextProvider, repositoryProvider, recordProvider, statsProvider);
    }

    @Override
    public ResultViewModel get() {
        // The order must match provideGameViewModel: context, game repository, achievement
        // manager, then active repository.
        ResultViewModel viewModel = module.provideGameViewModel(contextProvider.get(), repositoryProvider.get(), recordProvider.get(), statsProvider.get());
        dagger.internal.Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
