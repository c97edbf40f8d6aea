/*
 * Supplies an AchievementManager by resolving a Context and a PuzzleGameDao and passing them to
 * RepositoryModule.provideGameRepository, which reads the KvStore instance itself.
 */
package com.minovex.di.provider;

import android.content.Context;

import com.minovex.data.db.dao.PuzzleGameDao;
import com.minovex.repository.AchievementManager;

public final class GameRepositoryFactory implements javax.inject.Provider<AchievementManager> {
    private final RepositoryModule module;
    private final javax.inject.Provider<Context> contextProvider;
    /**
     * Yields the PuzzleGameDao that the module hands to AchievementManager.
     */
    private final javax.inject.Provider<PuzzleGameDao> medalDaoProvider;

    public GameRepositoryFactory(RepositoryModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PuzzleGameDao> medalDaoProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.medalDaoProvider = medalDaoProvider;
    }

    public static GameRepositoryFactory create(RepositoryModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PuzzleGameDao> medalDaoProvider) {
        return new GameRepositoryFactory(module, contextProvider, medalDaoProvider);
    }

    @Override
    public AchievementManager get() {
        // Nothing is cached here, so every get() constructs a new AchievementManager from freshly
        // resolved arguments.
        AchievementManager manager = module.provideGameRepository(contextProvider.get(), medalDaoProvider.get());
        dagger.internal.Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
        return manager;
    }
}
