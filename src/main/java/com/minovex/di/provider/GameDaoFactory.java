/*
 * Supplies the ActiveMedalDao from the database through DatabaseModule.provideGameDao.
 */
package com.minovex.di.provider;

import com.minovex.data.db.PuzzleGameDataBase;
import com.minovex.data.db.dao.ActiveMedalDao;

public final class GameDaoFactory implements javax.inject.Provider<ActiveMedalDao> {
    /**
     * Unlike the sibling factories, create here takes a ready database and returns the DAO itself,
     * so it can be called without a provider; get() resolves the database and calls it.
     */
    public static ActiveMedalDao create(DatabaseModule module, PuzzleGameDataBase database) {
        ActiveMedalDao dao = module.provideGameDao(database);
        dagger.internal.Preconditions.checkNotNull(dao, "Cannot return null from a non-@Nullable @Provides method");
        return dao;
    }

    private final DatabaseModule module;
    private final javax.inject.Provider<PuzzleGameDataBase> databaseProvider;

    public GameDaoFactory(DatabaseModule module, javax.inject.Provider<PuzzleGameDataBase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public ActiveMedalDao get() {
        return create(module, databaseProvider.get());
    }
}
