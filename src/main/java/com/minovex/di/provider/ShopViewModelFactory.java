/*
 * Supplies a CollectionViewModel by resolving a Context and a GameRepository and passing them to
 * ViewModelModule.provideThemeViewModel.
 */
package com.minovex.di.provider;

import android.content.Context;

import com.minovex.collection.viewmodel.CollectionViewModel;
import com.minovex.repository.GameRepository;

public final class ShopViewModelFactory implements javax.inject.Provider<CollectionViewModel> {
    private final ViewModelModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<GameRepository> repositoryProvider;

    public ShopViewModelFactory(ViewModelModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<GameRepository> repositoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static ShopViewModelFactory create(ViewModelModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<GameRepository> repositoryProvider) {
        return new ShopViewModelFactory(module, contextProvider, repositoryProvider);
    }

    @Override
    public CollectionViewModel get() {
        // provideThemeViewModel returns the CollectionViewModel already stored for the activity if
        // there is one, so the context and repository reach its constructor only on the first
        // call. The context must be an Application for the cast in that constructor call.
        CollectionViewModel viewModel = module.provideThemeViewModel(contextProvider.get(), repositoryProvider.get());
        dagger.internal.Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
