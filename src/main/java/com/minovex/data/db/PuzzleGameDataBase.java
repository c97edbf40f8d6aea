package com.minovex.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.minovex.data.db.dao.ActiveMedalDao;
import com.minovex.data.db.dao.PuzzleGameDao;
import com.minovex.data.db.entity.ActiveMedal;
import com.minovex.data.db.entity.PuzzleGame;

/**
 * The games database ("Puzzle.db", built by DatabaseModule with its migrations 1-2 and 2-3).
 * Room finds its implementation, {@link PuzzleGameDataBase_Impl}, by name.
 */
@Database(entities = {PuzzleGame.class, ActiveMedal.class}, version = 3, exportSchema = false)
public abstract class PuzzleGameDataBase extends RoomDatabase {

    public abstract PuzzleGameDao puzzleGameDao();

    public abstract ActiveMedalDao activeMedalDao();
}
