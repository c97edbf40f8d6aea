/*
 * Builds the Room database stored in the file Puzzle.db and returns its two DAOs. provideDatabase
 * sets up main-thread access, a creation log callback and migrations from version 1 to 2 and from
 * 2 to 3. The DAO methods take an already built database and return a DAO from it.
 */
package com.minovex.di.provider;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.minovex.data.db.PuzzleGameDataBase;
import com.minovex.data.db.dao.ActiveMedalDao;
import com.minovex.data.db.dao.PuzzleGameDao;

public class DatabaseModule {

    public @NonNull
    ActiveMedalDao provideGameDao(PuzzleGameDataBase database) {
        return database.activeMedalDao();
    }

    public @NonNull
    PuzzleGameDao provideMedalDao(PuzzleGameDataBase database) {
        return database.puzzleGameDao();
    }

    public PuzzleGameDataBase provideDatabase(Context context) {

        // allowMainThreadQueries lets Room run queries on the UI thread instead of throwing
        // IllegalStateException there.
        RoomDatabase.Builder<PuzzleGameDataBase> builder= Room.databaseBuilder(context, PuzzleGameDataBase.class, "Puzzle.db")
                .allowMainThreadQueries()
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        base.util.log.Logger.d("DbModule","onCreate");
                    }
                })
                .addMigrations(new Migration(1,2) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        base.util.log.Logger.d("DbModule", "db 1  ----->>>>--->>> 2");
                        // The added columns are nullable and have no default, so existing rows get
                        // NULL for isReply and isDeath.
                        database.execSQL("ALTER TABLE PuzzleGame ADD COLUMN isReply INTEGER ");
                        database.execSQL("ALTER TABLE PuzzleGame ADD COLUMN isDeath INTEGER ");
                        // Room checks the migrated schema against its entities, so this table
                        // definition must match the active_medal entity exactly or opening the
                        // database fails.
                        database.execSQL("CREATE TABLE IF NOT EXISTS `active_medal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activeId` INTEGER NOT NULL, `pageCount` INTEGER NOT NULL, `page` INTEGER NOT NULL, `theme` TEXT, `type` TEXT, `activeTitle` TEXT, `completedDate` TEXT, `medalIcon` TEXT, `medalLevel` INTEGER NOT NULL)");
                    }
                },new Migration(2,3) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        base.util.log.Logger.d("DbModule", "db 2  ----->>>>--->>> 3");
                        database.execSQL("ALTER TABLE PuzzleGame ADD COLUMN width INTEGER ");
                        database.execSQL("ALTER TABLE PuzzleGame ADD COLUMN height INTEGER ");
                    }
                });
        return builder.build();
    }
}
