package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.data.db.entity.ActiveMedal;

import java.util.List;

/**
 * Event trophies: one row per finished event picture. medalId holds the event id and progress the
 * picture's index. {@link ActiveMedalDaoImpl} implements it.
 */
@Dao
public interface ActiveMedalDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ActiveMedal medal);

    @Query("SELECT * FROM active_medal WHERE medalId = :activeId ORDER BY id")
    List<ActiveMedal> getByActiveId(int activeId);

    @Query("SELECT * FROM active_medal WHERE medalId = :activeId AND progress = :trophyId ORDER BY id")
    List<ActiveMedal> getByActiveIdAndTrophyId(int activeId, int trophyId);
}
