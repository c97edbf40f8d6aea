package com.minovex.business.challenge;

/**
 * Injects the view model into ChallengeFragment.
 */
public final class ChallengeFragmentBinder {
    
    /**
     * Writes the package-private field that initBeforeView and the callbacks read.
     */
    public static void bindViewModel(ChallengeFragment fragment, ChallengeViewModel viewModel) {
        fragment.viewModel = viewModel;
    }
    
}
