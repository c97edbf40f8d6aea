package com.minovex.di.component;

import com.minovex.business.challenge.ChallengeFragment;
import com.minovex.business.dc.CalendarFragment;
import com.minovex.business.game.result.GameResultFragment;
import com.minovex.business.game.result.detail.ResultDetailFragment;
import com.minovex.business.home.HomeFragment;
import com.minovex.trophy.room.TrophyRoomFragment;

/**
 * In the shown implementation, instances come from ActivityComponent.fragmentComponent().
 * Fragments injected through one share that activity component's view models.
 */
public interface FragmentComponent {
    void injectNonogramFragment(TrophyRoomFragment nonogramFragment);

    void injectDcFragment(CalendarFragment dcFragment);

    void injectGameFragment(GameResultFragment gameFragment);

    void injectChallenge(ChallengeFragment challenge);

    void injectHomeFragment(HomeFragment homeFragment);

    void injectGameResultFragment(ResultDetailFragment gameResultFragment);
}
