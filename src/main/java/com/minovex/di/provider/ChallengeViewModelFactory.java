/*
 * Supplies the activity-scoped ChallengeViewModel by delegating to ViewModelModule, which needs no
 * injected dependencies for this model.
 */
package com.minovex.di.provider;

import com.minovex.business.challenge.ChallengeViewModel;

public final class ChallengeViewModelFactory implements javax.inject.Provider<ChallengeViewModel> {
    private final ViewModelModule module;

    public ChallengeViewModelFactory(ViewModelModule module) {
        this.module = module;
    }

    public static ChallengeViewModelFactory create(ViewModelModule module) {
        return new ChallengeViewModelFactory(module);
    }

    @Override
    public ChallengeViewModel get() {
        ChallengeViewModel viewModel = module.provideChallengeViewModel();
        // Throws a NullPointerException carrying this message if the module returns null, so
        // callers never receive null.
        dagger.internal.Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return viewModel;
    }
}
