package com.minovex.di.provider;

import android.content.Context;

import com.minovex.business.dc.DcViewModel;
import com.minovex.repository.GameRepository;

/**
 * Each get() still resolves the context and the repository, even when the activity already holds a
 * DcViewModel and they go unused.
 */
public final class DailyViewModelFactory implements d.a.a_2<DcViewModel> {
    private final ViewModelModule module;
    private final d.a.a_2<Context> contextProvider;
    private final d.a.a_2<GameRepository> repositoryProvider;

    public DailyViewModelFactory(ViewModelModule module, d.a.a_2<Context> contextProvider, d.a.a_2<GameRepository> repositoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static DailyViewModelFactory create(ViewModelModule module, d.a.a_2<Context> contextProvider, d.a.a_2<GameRepository> repositoryProvider) {
        return new DailyViewModelFactory(module, contextProvider, repositoryProvider);
    }

    @Override
    public DcViewModel get() {
        // The module instance fixes which activity owns the returned view model.
        DcViewModel viewModel = module.provideDailyViewModel(contextProvider.get(), repositoryProvider.get());
        c.a.b_2.b(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
