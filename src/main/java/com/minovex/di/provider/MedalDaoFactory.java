/*
 * Supplies the PuzzleGameDao by resolving the database provider and asking
 * DatabaseModule.provideMedalDao for that database's PuzzleGameDao.
 */
package com.minovex.di.provider;

import com.minovex.data.db.PuzzleGameDataBase;
import com.minovex.data.db.dao.PuzzleGameDao;

public final class MedalDaoFactory implements javax.inject.Provider<PuzzleGameDao> {
    private final DatabaseModule module;
    private final javax.inject.Provider<PuzzleGameDataBase> databaseProvider;

    public MedalDaoFactory(DatabaseModule module, javax.inject.Provider<PuzzleGameDataBase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static MedalDaoFactory create(DatabaseModule module, javax.inject.Provider<PuzzleGameDataBase> databaseProvider) {
        return new MedalDaoFactory(module, databaseProvider);
    }

    @Override
    public PuzzleGameDao get() {
        // When the database provider builds a fresh database on each call, each DAO returned here
        // belongs to a separate database object.
        PuzzleGameDao dao = module.provideMedalDao(databaseProvider.get());
        dagger.internal.Preconditions.checkNotNull(dao, "Cannot return null from a non-@Nullable @Provides method");
        return dao;
    }
}
