package com.minovex.di.provider;

import android.content.Context;

import com.minovex.business.game.result2.ResultViewModel;
import com.minovex.repository.ActiveRepository;
import com.minovex.repository.AchievementManager;
import com.minovex.repository.GameRepository;

/**
 * Despite the class name, this provides ResultViewModel. recordProvider yields the
 * AchievementManager and statsProvider yields the ActiveRepository.
 */
public final class GameViewModelFactory implements d.a.a_2<ResultViewModel> {
    private final ViewModelModule module;
    private final d.a.a_2<Context> contextProvider;
    private final d.a.a_2<GameRepository> repositoryProvider;
    private final d.a.a_2<AchievementManager> recordProvider;
    private final d.a.a_2<ActiveRepository> statsProvider;

    public GameViewModelFactory(ViewModelModule module, d.a.a_2<Context> contextProvider, d.a.a_2<GameRepository> repositoryProvider, d.a.a_2<AchievementManager> recordProvider, d.a.a_2<ActiveRepository> statsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.recordProvider = recordProvider;
        this.statsProvider = statsProvider;
    }

    public static GameViewModelFactory create(ViewModelModule module, d.a.a_2<Context> contextProvider, d.a.a_2<GameRepository> repositoryProvider, d.a.a_2<AchievementManager> recordProvider, d.a.a_2<ActiveRepository> statsProvider) {
        return new GameViewModelFactory(module, contextProvider, repositoryProvider, recordProvider, statsProvider);
    }

    @Override
    public ResultViewModel get() {
        // All four providers are called on every get(), in argument order. An already stored
        // ResultViewModel ignores what they return.
        ResultViewModel viewModel = module.provideGameViewModel(contextProvider.get(), repositoryProvider.get(), recordProvider.get(), statsProvider.get());
        c.a.b_2.b(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
