package com.minovex.di.provider;

import android.content.Context;

import com.minovex.jigsaw.active.JigsawViewModel;
import com.minovex.repository.ActiveRepository;

/**
 * Despite the Gallery name, this provides JigsawViewModel. statsProvider supplies its
 * ActiveRepository.
 */
public final class GalleryViewModelFactory implements d.a.a_2<JigsawViewModel> {
    private final ViewModelModule module;
    private final d.a.a_2<Context> contextProvider;
    private final d.a.a_2<ActiveRepository> statsProvider;

    public GalleryViewModelFactory(ViewModelModule module, d.a.a_2<Context> contextProvider, d.a.a_2<ActiveRepository> statsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.statsProvider = statsProvider;
    }

    public static GalleryViewModelFactory create(ViewModelModule module, d.a.a_2<Context> contextProvider, d.a.a_2<ActiveRepository> statsProvider) {
        return new GalleryViewModelFactory(module, contextProvider, statsProvider);
    }

    @Override
    public JigsawViewModel get() {
        // Both providers are queried on each call. Their results are used only if no
        // JigsawViewModel is stored yet.
        JigsawViewModel viewModel = module.provideGalleryViewModel(contextProvider.get(), statsProvider.get());
        c.a.b_2.b(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
