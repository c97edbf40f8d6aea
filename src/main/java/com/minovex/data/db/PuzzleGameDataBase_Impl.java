package com.minovex.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.minovex.data.db.dao.ActiveMedalDao;
import com.minovex.data.db.dao.ActiveMedalDaoImpl;
import com.minovex.data.db.dao.PuzzleGameDao;
import com.minovex.data.db.dao.PuzzleGameDaoImpl;

/**
 * The implementation Room looks up for {@link PuzzleGameDataBase}: the schema of version 3 and
 * the DAOs. Written by hand (there is no annotation processor), so puzzleGameDao() hands out the
 * project's own {@link PuzzleGameDaoImpl}.
 */
public final class PuzzleGameDataBase_Impl extends PuzzleGameDataBase {

    static final String CREATE_PUZZLE_GAME = "CREATE TABLE IF NOT EXISTS `PuzzleGame` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `questionId` INTEGER, `question` TEXT, `mode` INTEGER, `state` INTEGER, `time` INTEGER, `lastOperationTime` INTEGER, `dcDate` TEXT, `gameType` INTEGER, `hintCount` INTEGER, `mistakeCount` INTEGER, `activeId` INTEGER, `activeShardId` INTEGER, `uuid` TEXT, `isReply` INTEGER, `isDeath` INTEGER, `width` INTEGER, `height` INTEGER)";
    static final String CREATE_ACTIVE_MEDAL = "CREATE TABLE IF NOT EXISTS `active_medal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `medalId` INTEGER NOT NULL, `count` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `name` TEXT, `imageUrl` TEXT, `description` TEXT, `title` TEXT, `subtitle` TEXT, `state` INTEGER NOT NULL)";

    private volatile PuzzleGameDao puzzleGameDao;
    private volatile ActiveMedalDao activeMedalDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_PUZZLE_GAME);
                db.execSQL(CREATE_ACTIVE_MEDAL);
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `PuzzleGame`");
                db.execSQL("DROP TABLE IF EXISTS `active_medal`");
                if (mCallbacks != null) {
                    for (Callback c : mCallbacks) {
                        c.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (Callback c : mCallbacks) {
                        c.onCreate(db);
                    }
                }
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (Callback c : mCallbacks) {
                        c.onOpen(db);
                    }
                }
            }
        }, "puzzle_game_v3", "puzzle_game_v3");
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "PuzzleGame", "active_medal");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `PuzzleGame`");
            db.execSQL("DELETE FROM `active_medal`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PuzzleGameDao puzzleGameDao() {
        if (puzzleGameDao == null) {
            synchronized (this) {
                if (puzzleGameDao == null) {
                    puzzleGameDao = new PuzzleGameDaoImpl(this);
                }
            }
        }
        return puzzleGameDao;
    }

    @Override
    public ActiveMedalDao activeMedalDao() {
        if (activeMedalDao == null) {
            synchronized (this) {
                if (activeMedalDao == null) {
                    activeMedalDao = new ActiveMedalDaoImpl(this);
                }
            }
        }
        return activeMedalDao;
    }
}
