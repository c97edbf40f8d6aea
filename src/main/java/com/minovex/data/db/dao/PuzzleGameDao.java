package com.minovex.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.data.db.entity.PuzzleGame;

import java.util.List;

/**
 * Saved games. {@link PuzzleGameDaoImpl} implements it.
 */
@Dao
public interface PuzzleGameDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(PuzzleGame game);

    @Query("Select * from PuzzleGame where gameType = 2 and state = 15 and activeId = :activeId")
    List<PuzzleGame> getGamesByActiveId(int activeId);

    @Query("Select * from PuzzleGame where state = 15 and isReply = 0 and gameType = 0 order by lastOperationTime desc")
    List<PuzzleGame> getNonReplyNormalGames();

    @Query("Select * from PuzzleGame where gameType = 2 and state = 15")
    List<PuzzleGame> getCompletedType2Games();

    @Query("Select * from PuzzleGame where state = 15 and isReply = 0 and mode = :mode and gameType = 0 order by lastOperationTime desc limit :limit")
    List<PuzzleGame> getNonReplyGamesByMode(int mode, int limit);

    @Query("Select * from PuzzleGame order by lastOperationTime")
    LiveData<List<PuzzleGame>> getAllGamesLive();

    @Query("Select * from PuzzleGame where state = 15 and gameType = 1 and dcDate = :dcDate order by lastOperationTime desc limit 1")
    PuzzleGame getLatestCompletedByDcDate(String dcDate);

    @Query("Select * from PuzzleGame where gameType = 3 and width = :width and height = :height order by lastOperationTime desc limit 3")
    List<PuzzleGame> getLatestGamesBySize(int width, int height);
}
