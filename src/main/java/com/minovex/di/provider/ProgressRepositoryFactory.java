/*
 * Supplies a GameRepository by resolving a PuzzleGameDao and a KvStore and passing them to
 * RepositoryModule.provideProgressRepository. Unlike the other repository factories, this one
 * receives the KvStore through its provider, so ConfigModule's init runs when that provider is a
 * ConfigFactory.
 */
package com.minovex.di.provider;

import com.minovex.data.db.dao.PuzzleGameDao;
import com.minovex.save.KvStore;
import com.minovex.repository.GameRepository;

public final class ProgressRepositoryFactory implements javax.inject.Provider<GameRepository> {
    private final RepositoryModule module;
    private final javax.inject.Provider<PuzzleGameDao> medalDaoProvider;
    private final javax.inject.Provider<KvStore> configProvider;

    public ProgressRepositoryFactory(RepositoryModule module, javax.inject.Provider<PuzzleGameDao> medalDaoProvider, javax.inject.Provider<KvStore> configProvider) {
        this.module = module;
        this.medalDaoProvider = medalDaoProvider;
        this.configProvider = configProvider;
    }

    public static ProgressRepositoryFactory create(RepositoryModule module, javax.inject.Provider<PuzzleGameDao> medalDaoProvider, javax.inject.Provider<KvStore> configProvider) {
        return new ProgressRepositoryFactory(module, medalDaoProvider, configProvider);
    }

    @Override
    public GameRepository get() {
        // A new GameRepository is constructed on each get(), and the DAO is resolved before the
        // KvStore.
        GameRepository repository = module.provideProgressRepository(medalDaoProvider.get(), configProvider.get());
        dagger.internal.Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
        return repository;
    }
}
