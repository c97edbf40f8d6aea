/*
 * Supplies a HomeViewModel by resolving a Context and a GameRepository and passing them to
 * ViewModelModule.provideHomeViewModel, which returns the instance kept for the activity.
 */
package com.minovex.di.provider;

import android.content.Context;

import com.minovex.business.home.HomeViewModel;
import com.minovex.repository.GameRepository;

public final class HomeViewModelFactory implements javax.inject.Provider<HomeViewModel> {
    private final ViewModelModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<GameRepository> repositoryProvider;

    public HomeViewModelFactory(ViewModelModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<GameRepository> repositoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static HomeViewModelFactory create(ViewModelModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<GameRepository> repositoryProvider) {
        return new HomeViewModelFactory(module, contextProvider, repositoryProvider);
    }

    @Override
    public HomeViewModel get() {
        // The context must be the Application, because the module casts it when it first creates
        // the HomeViewModel; any other context type throws ClassCastException at that point.
        HomeViewModel viewModel = module.provideHomeViewModel(contextProvider.get(), repositoryProvider.get());
        dagger.internal.Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
