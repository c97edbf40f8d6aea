/*
 * Declares the application-wide injector. It fills repository and preference dependencies into
 * app-level objects such as question banks, caches, managers and a hint dialog, and plus derives a
 * per-activity child from a ViewModelModule. DaggerAppComponent implements it through a builder
 * that requires a ContextHolder.
 */
package com.minovex.di.component;

import com.minovex.App;
import com.minovex.business.active.manager.ActiveManager;
import com.minovex.business.dc.cache.DcImageCache;
import com.minovex.business.game.nonogram.assist.AutoSaveHandler;
import com.minovex.business.game.nonogram.questionbank.ChallengeQuestionBank;
import com.minovex.business.game.nonogram.questionbank.GameModeQuestionBank;
import com.minovex.business.game.nonogram.questionbank.NormalQuestionBank;
import com.minovex.common.utils.ScreenWakeLockManager;
import com.minovex.di.provider.ViewModelModule;
import com.minovex.hint.dialog.SmartHintDialog;

public interface AppComponent {

    /**
     * In DaggerAppComponent, each call returns a new child with its own cached view models, while
     * the app-level singletons stay shared across all children.
     */
    ActivityComponent plus(ViewModelModule activityModule);

    void inject(ActiveManager activeManager);

    void inject(AutoSaveHandler nonogramController);

    void inject(DcImageCache dcImageManager);

    void inject(ScreenWakeLockManager screenWakeLockManager);

    void injectQuestionBankHelper(NormalQuestionBank normalQuestionBank);

    void inject(SmartHintDialog adManager);

    void injectApp(App app);

    void injectQuestionBank(GameModeQuestionBank questionBank);

    void injectQuestionBankLoader(ChallengeQuestionBank challengeQuestionBank);
}
