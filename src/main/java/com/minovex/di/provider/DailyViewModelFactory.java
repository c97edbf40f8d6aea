/*
 * Supplies a DcViewModel by pulling a Context and a GameRepository from their providers and
 * passing both to ViewModelModule.provideDailyViewModel. The module returns the instance held for
 * the activity, so repeated get() calls can return the same object.
 */
package com.minovex.di.provider;

import android.content.Context;

import com.minovex.business.dc.DcViewModel;
import com.minovex.repository.GameRepository;

public final class DailyViewModelFactory implements javax.inject.Provider<DcViewModel> {
    private final ViewModelModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<GameRepository> repositoryProvider;

    public DailyViewModelFactory(ViewModelModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<GameRepository> repositoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static DailyViewModelFactory create(ViewModelModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<GameRepository> repositoryProvider) {
        return new DailyViewModelFactory(module, contextProvider, repositoryProvider);
    }

    @Override
    public DcViewModel get() {
        // Both providers are resolved before the module call, even when the activity already holds
        // a DcViewModel and the arguments go unused.
        DcViewModel viewModel = module.provideDailyViewModel(contextProvider.get(), repositoryProvider.get());
        dagger.internal.Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
