package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.minovex.data.db.entity.Alarm;

import java.util.List;

/**
 * Scheduled reminders. {@link AlarmDaoImpl} implements it.
 */
@Dao
public interface AlarmDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Alarm alarm);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Alarm> alarms);

    @Update
    void update(Alarm alarm);

    @Update
    void updateAll(List<Alarm> alarms);

    @Query("SELECT * FROM alarm WHERE id = :id")
    Alarm getAlarmById(int id);

    @Query("SELECT * FROM alarm WHERE label = :label AND type = :type LIMIT 1")
    Alarm findByLabel(String label, int type);

    /** The pending alarms (status 0) whose time is still ahead. */
    @Query("SELECT * FROM alarm WHERE status = 0 AND reminderTime > :now ORDER BY reminderTime")
    List<Alarm> findDueAlarms(long now);

    @Query("SELECT * FROM alarm")
    List<Alarm> getAllAlarms();
}
