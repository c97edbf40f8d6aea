package com.minovex.di.provider;

import android.content.Context;

import com.minovex.data.db.PuzzleGameDataBase;

/**
 * Each get() runs provideDatabase, which builds a fresh RoomDatabase. Repeated calls therefore
 * return separate instances.
 */
public final class DatabaseFactory implements d.a.a_2<PuzzleGameDataBase> {
    private final DatabaseModule module;
    private final d.a.a_2<Context> contextProvider;

    public DatabaseFactory(DatabaseModule module, d.a.a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static DatabaseFactory create(DatabaseModule module, d.a.a_2<Context> contextProvider) {
        return new DatabaseFactory(module, contextProvider);
    }

    @Override
    public PuzzleGameDataBase get() {
        PuzzleGameDataBase database = module.provideDatabase(contextProvider.get());
        c.a.b_2.b(database, "Cannot return null from a non-@Nullable @Provides method");
        return database;
    }
}
