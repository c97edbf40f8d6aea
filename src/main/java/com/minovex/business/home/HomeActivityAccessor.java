/*
 * Static setters that write the home screen's navigator and challenge view models directly into
 * HomeActivity's fields from outside it.
 */
package com.minovex.business.home;

import com.minovex.business.challenge.ChallengeViewModel;

public final class HomeActivityAccessor {

    public static void setDelegate(HomeActivity activity, HomeViewModel delegate) {
        activity.commonNavigator = delegate;
    }


    public static void setChallenge(HomeActivity activity, ChallengeViewModel viewModel) {
        activity.challengeController = viewModel;
    }
}
