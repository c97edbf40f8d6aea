/*
 * Declares the fragment-level injector from ActivityComponent.fragmentComponent; each method binds
 * dependencies into one fragment type.
 */
package com.minovex.di.component;

import com.minovex.business.challenge.ChallengeFragment;
import com.minovex.business.dc.CalendarFragment;
import com.minovex.business.game.result.GameResultFragment;
import com.minovex.business.home.HomeFragment;
import com.minovex.trophy.room.TrophyRoomFragment;

public interface FragmentComponent {
    void inject(TrophyRoomFragment nonogramFragment);

    void inject(CalendarFragment dcFragment);

    void inject(GameResultFragment gameFragment);

    void inject(ChallengeFragment challenge);

    void inject(HomeFragment homeFragment);

    /**
     * Fully qualified because the imported GameResultFragment already takes the short name.
     */
    void inject(com.minovex.business.game.result.success.GameResultFragment gameResultFragment);
}
