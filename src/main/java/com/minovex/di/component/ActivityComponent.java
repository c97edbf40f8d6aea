/*
 * Declares the per-activity injector. Each inject method fills the dependencies of one activity
 * type, and fragmentComponent opens a child injector for fragments. The implementation from
 * AppComponent.plus caches view models for each component instance.
 */
package com.minovex.di.component;

import com.minovex.business.active.activity.ActiveJigsawActivity;
import com.minovex.business.collect.activity.CollectActivity;
import com.minovex.business.game.activity.ClassicChangeActivity;
import com.minovex.business.game.activity.GameResultActivity;
import com.minovex.business.game.activity.MainActivity;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.home.SplashActivity;
import com.minovex.business.settings.activity.SettingActivity;
import com.minovex.business.trophy.activity.TrophyRoomActivity;

public interface ActivityComponent {

    void inject(TrophyRoomActivity trophyRoomActivity);

    void inject(MainActivity mainActivity);

    /**
     * In the DaggerAppComponent implementation, the returned child reuses this component's view
     * model providers, so a fragment and its activity can share instances.
     */
    FragmentComponent fragmentComponent();

    void inject(SplashActivity splashActivity);

    void inject(ActiveJigsawActivity activeJigsawActivity);

    void inject(ClassicChangeActivity classicChangeActivity);

    void inject(CollectActivity collectActivity);

    void inject(GameResultActivity gameResultActivity);

    void inject(HomeActivity homeActivity);

    void inject(SettingActivity settingActivity);
}
