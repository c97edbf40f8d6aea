package com.minovex.di.provider;

import android.content.Context;

import com.minovex.collection.viewmodel.CollectionViewModel;
import com.minovex.repository.GameRepository;

/**
 * Despite the Shop name, this provides CollectionViewModel through provideThemeViewModel.
 */
public final class ShopViewModelFactory implements d.a.a_2<CollectionViewModel> {
    private final ViewModelModule module;
    private final d.a.a_2<Context> contextProvider;
    private final d.a.a_2<GameRepository> repositoryProvider;

    public ShopViewModelFactory(ViewModelModule module, d.a.a_2<Context> contextProvider, d.a.a_2<GameRepository> repositoryProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static ShopViewModelFactory create(ViewModelModule module, d.a.a_2<Context> contextProvider, d.a.a_2<GameRepository> repositoryProvider) {
        return new ShopViewModelFactory(module, contextProvider, repositoryProvider);
    }

    @Override
    public CollectionViewModel get() {
        // The context and repository are fetched on every get(). An existing CollectionViewModel
        // for the activity ignores them.
        CollectionViewModel viewModel = module.provideThemeViewModel(contextProvider.get(), repositoryProvider.get());
        c.a.b_2.b(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
