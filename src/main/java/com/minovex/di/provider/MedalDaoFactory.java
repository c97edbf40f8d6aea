package com.minovex.di.provider;

import com.minovex.data.db.PuzzleGameDataBase;
import com.minovex.data.db.dao.PuzzleGameDao;

/**
 * Despite the class name, this provides the PuzzleGameDao.
 */
public final class MedalDaoFactory implements d.a.a_2<PuzzleGameDao> {
    private final DatabaseModule module;
    private final d.a.a_2<PuzzleGameDataBase> databaseProvider;

    public MedalDaoFactory(DatabaseModule module, d.a.a_2<PuzzleGameDataBase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    public static MedalDaoFactory create(DatabaseModule module, d.a.a_2<PuzzleGameDataBase> databaseProvider) {
        return new MedalDaoFactory(module, databaseProvider);
    }

    @Override
    public PuzzleGameDao get() {
        // Nothing is cached here, so every get() calls databaseProvider.get() again.
        PuzzleGameDao dao = module.provideMedalDao(databaseProvider.get());
        c.a.b_2.b(dao, "Cannot return null from a non-@Nullable @Provides method");
        return dao;
    }
}
