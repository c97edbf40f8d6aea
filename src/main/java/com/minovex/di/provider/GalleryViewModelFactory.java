/*
 * Supplies a JigsawViewModel by resolving a Context and an ActiveRepository and passing them to
 * ViewModelModule.provideGalleryViewModel, which returns the activity's existing instance when one
 * is already stored.
 */
package com.minovex.di.provider;

import android.content.Context;

import com.minovex.jigsaw.active.JigsawViewModel;
import com.minovex.repository.ActiveRepository;

public final class GalleryViewModelFactory implements javax.inject.Provider<JigsawViewModel> {
    private final ViewModelModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<ActiveRepository> statsProvider;

    public GalleryViewModelFactory(ViewModelModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ActiveRepository> statsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.statsProvider = statsProvider;
    }

    public static GalleryViewModelFactory create(ViewModelModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ActiveRepository> statsProvider) {
        return new GalleryViewModelFactory(module, contextProvider, statsProvider);
    }

    @Override
    public JigsawViewModel get() {
        // The ActiveRepository comes from statsProvider, and the context must be the Application
        // because the module casts it to that type when it first creates the model.
        JigsawViewModel viewModel = module.provideGalleryViewModel(contextProvider.get(), statsProvider.get());
        dagger.internal.Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
