/*
 * Constructs the four repository objects from a Context, the PuzzleGameDao and the KvStore. Each
 * method returns a new object on every call.
 */
package com.minovex.di.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import com.minovex.data.db.dao.PuzzleGameDao;
import com.minovex.save.KvStore;
import com.minovex.repository.ActiveRepository;
import com.minovex.repository.AchievementManager;
import com.minovex.repository.GameRepository;
import com.minovex.repository.SettingsLiveDataRepository;

public class RepositoryModule {

    public @NonNull
    AchievementManager provideGameRepository(Context context, PuzzleGameDao dao) {
        // Here the KvStore comes straight from getInstance(), so ConfigModule.provideConfig and
        // its init call are not run on this path.
        return new AchievementManager(context, dao, KvStore.getInstance());
    }

    public @NonNull
    ActiveRepository provideStatsRepository(Context context, PuzzleGameDao dao) {
        return new ActiveRepository(context,dao);
    }

    public @NonNull
    SettingsLiveDataRepository provideSettingsRepository(Context context) {
        // This method also reads KvStore.getInstance() directly instead of receiving an injected
        // store.
        return new SettingsLiveDataRepository(context, KvStore.getInstance());
    }

    public @NonNull
    GameRepository provideProgressRepository(PuzzleGameDao dao, KvStore config) {
        return new GameRepository(dao, config);
    }
}
