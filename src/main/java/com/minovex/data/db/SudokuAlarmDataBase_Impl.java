package com.minovex.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.minovex.data.db.dao.AlarmDao;
import com.minovex.data.db.dao.AlarmDaoImpl;

/**
 * The implementation Room looks up for {@link SudokuAlarmDataBase}: the alarm table of version 1
 * and its DAO. Written by hand (there is no annotation processor).
 */
public final class SudokuAlarmDataBase_Impl extends SudokuAlarmDataBase {

    private volatile AlarmDao alarmDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `alarm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createdTime` INTEGER NOT NULL, `reminderTime` INTEGER NOT NULL, `label` TEXT, `type` INTEGER NOT NULL, `repeatCount` INTEGER NOT NULL, `lastTriggerTime` INTEGER NOT NULL, `content` TEXT, `status` INTEGER NOT NULL)");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `alarm`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, "sudoku_alarm_v1", "sudoku_alarm_v1");
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "alarm");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `alarm`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public AlarmDao alarmDao() {
        if (alarmDao == null) {
            synchronized (this) {
                if (alarmDao == null) {
                    alarmDao = new AlarmDaoImpl(this);
                }
            }
        }
        return alarmDao;
    }
}
