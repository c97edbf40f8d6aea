/*
 * Supplies the Room database by resolving the Context provider and passing the context to
 * DatabaseModule.provideDatabase.
 */
package com.minovex.di.provider;

import android.content.Context;

import com.minovex.data.db.PuzzleGameDataBase;

public final class DatabaseFactory implements javax.inject.Provider<PuzzleGameDataBase> {
    private final DatabaseModule module;
    private final javax.inject.Provider<Context> contextProvider;

    public DatabaseFactory(DatabaseModule module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static DatabaseFactory create(DatabaseModule module, javax.inject.Provider<Context> contextProvider) {
        return new DatabaseFactory(module, contextProvider);
    }

    @Override
    public PuzzleGameDataBase get() {
        // Nothing here caches the result, so each get() runs the builder again and yields a new
        // PuzzleGameDataBase object; sharing one database requires the caller to keep the first
        // result or wrap this provider.
        PuzzleGameDataBase database = module.provideDatabase(contextProvider.get());
        dagger.internal.Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
        return database;
    }
}
