/*
 * Supplies an ActiveRepository by resolving a Context and a PuzzleGameDao and passing them to
 * RepositoryModule.provideStatsRepository.
 */
package com.minovex.di.provider;

import android.content.Context;

import com.minovex.data.db.dao.PuzzleGameDao;
import com.minovex.repository.ActiveRepository;

public final class StatsRepositoryFactory implements javax.inject.Provider<ActiveRepository> {
    private final RepositoryModule module;
    private final javax.inject.Provider<Context> contextProvider;
    /**
     * Yields the PuzzleGameDao that the ActiveRepository is built around.
     */
    private final javax.inject.Provider<PuzzleGameDao> medalDaoProvider;

    public StatsRepositoryFactory(RepositoryModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PuzzleGameDao> medalDaoProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.medalDaoProvider = medalDaoProvider;
    }

    public static StatsRepositoryFactory create(RepositoryModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PuzzleGameDao> medalDaoProvider) {
        return new StatsRepositoryFactory(module, contextProvider, medalDaoProvider);
    }

    @Override
    public ActiveRepository get() {
        // Nothing is cached here, so every get() constructs a new ActiveRepository, resolving the
        // context before the DAO.
        ActiveRepository repository = module.provideStatsRepository(contextProvider.get(), medalDaoProvider.get());
        dagger.internal.Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
        return repository;
    }
}
