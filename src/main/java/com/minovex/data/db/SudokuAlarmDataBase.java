package com.minovex.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.minovex.data.db.dao.AlarmDao;
import com.minovex.data.db.entity.Alarm;

/**
 * The reminders database ("alarm.db"). It is created by {@link #initialize} once privacy is agreed;
 * until then {@link #getInstance} is null. Room finds its implementation,
 * {@link SudokuAlarmDataBase_Impl}, by name.
 */
@Database(entities = {Alarm.class}, version = 1, exportSchema = false)
public abstract class SudokuAlarmDataBase extends RoomDatabase {

    private static volatile SudokuAlarmDataBase instance;

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), SudokuAlarmDataBase.class, "alarm.db")
                    .allowMainThreadQueries()
                    .build();
        }
    }

    public static SudokuAlarmDataBase getInstance() {
        return instance;
    }

    public abstract AlarmDao alarmDao();
}
