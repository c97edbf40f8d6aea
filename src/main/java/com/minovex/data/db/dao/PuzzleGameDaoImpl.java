/*
 * Stores and loads PuzzleGame records in a SQLite table through Room, moving all eighteen columns
 * between SQL values and the entity's boxed fields. The insert path binds each field by position
 * into one INSERT OR REPLACE statement and runs it inside a transaction on the shared database.
 * Each blocking reader binds its arguments into a pooled query and looks up column positions by
 * name. It copies every matching row into a new PuzzleGame, then closes the cursor and releases
 * the query in a finally block. The live reader instead keeps its query while the returned
 * LiveData exists and reruns it whenever Room reports a change to the PuzzleGame table.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entity.PuzzleGame;
import com.minovex.save.AchievementConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements PuzzleGameDao against one RoomDatabase. Apart from the insertion adapter, no state is
 * kept between calls, so each reader builds its own query and cursor and can run independently of
 * the others.
 */
@SuppressWarnings("unchecked")
public final class PuzzleGameDaoImpl implements PuzzleGameDao {
  /**
   * Database that every method uses. It supplies the transaction for insert, runs each SELECT
   * through DBUtil.query, and provides the invalidation tracker that drives getAllGamesLive.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by every insert call. It compiles the SQL from
   * createQuery and rebinds it for each entity, so bind must fill all eighteen placeholders on
   * every call or a value from an earlier insert could remain bound.
   */
  private final EntityInsertionAdapter<PuzzleGame> __insertionAdapterOfPuzzleGame;

  /**
   * Runs no SQL; it only records the database and builds the statement adapters that later calls
   * reuse, so the database must be ready before the first query rather than at construction.
   */
  public PuzzleGameDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Supplies the statement text and the binding rule that Room applies each time insert hands it
    // a PuzzleGame.
    this.__insertionAdapterOfPuzzleGame = new EntityInsertionAdapter<PuzzleGame>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list fixes the parameter positions that bind fills: id is 1,
        // the two flags are 15 and 16, and width and height are 17 and 18. Adding or moving a
        // column means editing this string and bind together, or values land in the wrong columns.
        // OR REPLACE turns a uniqueness conflict into deleting the old row and inserting this one,
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `PuzzleGame` (`id`,`questionId`,`question`,`mode`,`state`,`time`,`lastOperationTime`,`dcDate`,`gameType`,`hintCount`,`mistakeCount`,`activeId`,`activeShardId`,`uuid`,`isReply`,`isDeath`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PuzzleGame value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getQuestionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getQuestionId());
        }
        // Text columns go through bindString, but they still need the null test, because
        // bindString rejects null and only bindNull can store SQL NULL.
        if (value.getQuestion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestion());
        }
        if (value.getMode() == null) {
          stmt.bindNull(4);
        } else {
          // The stored mode is the value getNonReplyGamesByMode compares with its argument.
          stmt.bindLong(4, value.getMode());
        }
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          // The readers filter on this column with the literal 15. getAllGamesLive and
          // getLatestGamesBySize do not filter on it.
          stmt.bindLong(5, value.getState());
        }
        if (value.getTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getTime());
        }
        if (value.getLastOperationTime() == null) {
          stmt.bindNull(7);
        } else {
          // lastOperationTime is bound as a full long. The readers sort on this column, so its
          // value decides which rows the LIMIT queries keep.
          stmt.bindLong(7, value.getLastOperationTime());
        }
        if (value.getDcDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDcDate());
        }
        if (value.getGameType() == null) {
          stmt.bindNull(9);
        } else {
          // The readers select rows by literal values of this column: 0, 1, 2 or 3, depending on
          // the method.
          stmt.bindLong(9, value.getGameType());
        }
        // The counters and ids in positions 10 to 13 are read as public fields rather than through
        // getters. They are still nullable boxed values and are stored as NULL when unset.
        if (value.hintCount == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.hintCount);
        }
        if (value.mistakeCount == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.mistakeCount);
        }
        if (value.activeId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.activeId);
        }
        if (value.activeShardId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.activeShardId);
        }
        if (value.getUuid() == null) {
          stmt.bindNull(14);
        } else {
          // uuid is stored as text at position 14. No reader in this class filters on it.
          stmt.bindString(14, value.getUuid());
        }
        // The isReply flag is converted to an Integer by AchievementConverters before binding. The
        // converter's result is null-checked, so a null result is stored as SQL NULL rather than
        // unboxed.
        final Integer _tmp = AchievementConverters.toInteger(value.isReply());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp);
        }
        // isDeath takes the same converter path into position 16. The readers reverse it with
        // AchievementConverters.toBoolean.
        final Integer _tmp_1 = AchievementConverters.toInteger(value.isDeath());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_1);
        }
        if (value.getWidth() == null) {
          stmt.bindNull(17);
        } else {
          // width and height fill the last two placeholders. getLatestGamesBySize matches rows on
          // exactly these two columns.
          stmt.bindLong(17, value.getWidth());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getHeight());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<PuzzleGame>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `PuzzleGame` SET `id` = ?,`questionId` = ?,`question` = ?,`mode` = ?,`state` = ?,`time` = ?,`lastOperationTime` = ?,`dcDate` = ?,`gameType` = ?,`hintCount` = ?,`mistakeCount` = ?,`activeId` = ?,`activeShardId` = ?,`uuid` = ?,`isReply` = ?,`isDeath` = ?,`width` = ?,`height` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PuzzleGame value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getQuestionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getQuestionId());
        }
        if (value.getQuestion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestion());
        }
        if (value.getMode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getMode());
        }
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getState());
        }
        if (value.getTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getTime());
        }
        if (value.getLastOperationTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLastOperationTime());
        }
        if (value.getDcDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDcDate());
        }
        if (value.getGameType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getGameType());
        }
        if (value.hintCount == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.hintCount);
        }
        if (value.mistakeCount == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.mistakeCount);
        }
        if (value.activeId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.activeId);
        }
        if (value.activeShardId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.activeShardId);
        }
        if (value.getUuid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUuid());
        }
        final Integer _tmp = AchievementConverters.toInteger(value.isReply());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp);
        }
        final Integer _tmp_1 = AchievementConverters.toInteger(value.isDeath());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_1);
        }
        if (value.getWidth() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getWidth());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getHeight());
        }
        if (value.getId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getId());
        }
      }
    };
  }

  /**
   * Wraps the single insert in an explicit transaction. The assertion fails fast when the calling
   * thread is inside a suspending transaction. If insertAndReturnId throws, the finally block ends
   * the transaction without the success mark, so the write is rolled back and the exception
   * reaches the caller.
   */
  @Override
  public long insert(final PuzzleGame game) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the entity through the adapter's bind and executes the statement. With OR REPLACE, a
      // conflicting row is removed first, so the returned id belongs to the row just written.
      long _result = __insertionAdapterOfPuzzleGame.insertAndReturnId(game);
      // Only reached when the insert returned normally. Without this call, endTransaction in the
      // finally block would roll the insert back even though it succeeded.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the normal and the exceptional path, so the transaction never stays open on
      // this thread after insert returns or throws.
      __db.endTransaction();
    }
  }

  /**
   * Returns rows with gameType 2, state 15 and the given activeId. The query has no ORDER BY, so
   * list order is whatever SQLite produces and callers should not rely on it. When nothing
   * matches, the result is an empty list, never null.
   */
  @Override
  public List<PuzzleGame> getGamesByActiveId(int activeId) {
    final String _sql = "Select * from PuzzleGame where gameType = 2 and state = 15 and activeId = ?";
    // RoomSQLiteQuery.acquire takes a query object from a shared pool, sized for one argument. It
    // must go back through release, which the finally block does even when reading a row throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder positions start at 1, and the int activeId widens to long for binding.
    _statement.bindLong(_argIndex, activeId);
    // This is a blocking read on the caller's thread, so it refuses to run while that thread holds
    // a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Passing false for the copy flag returns the live cursor instead of an in-memory copy.
    // Passing null means the read cannot be cancelled midway, so the cursor must be closed in
    // finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are looked up by column name once, before the loop, so the column order of
      // SELECT * does not matter. A missing column makes getColumnIndexOrThrow throw
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfLastOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOperationTime");
      final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dcDate");
      final int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "gameType");
      final int _cursorIndexOfHintCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hintCount");
      final int _cursorIndexOfMistakeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakeCount");
      final int _cursorIndexOfActiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeId");
      final int _cursorIndexOfActiveShardId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeShardId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(_cursor, "isReply");
      final int _cursorIndexOfIsDeath = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeath");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      // Presizing with getCount makes SQLite count the matching rows up front, so the list never
      // grows while rows are added.
      final List<PuzzleGame> _result = new ArrayList<PuzzleGame>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PuzzleGame _item;
        _item = new PuzzleGame();
        final Integer _tmpId;
        // isNull must be checked before getInt, because Android's cursor gives 0 for SQL NULL.
        // Without the check, a stored NULL id would come back as 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpQuestionId;
        if (_cursor.isNull(_cursorIndexOfQuestionId)) {
          _tmpQuestionId = null;
        } else {
          _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        }
        _item.setQuestionId(_tmpQuestionId);
        final String _tmpQuestion;
        // getString already yields null for SQL NULL, so text columns skip the isNull test.
        _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
        _item.setQuestion(_tmpQuestion);
        final Integer _tmpMode;
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpMode = null;
        } else {
          _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        }
        _item.setMode(_tmpMode);
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          // time is read with getInt to match its Integer setter. lastOperationTime below uses
          // getLong for its Long setter.
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final Long _tmpLastOperationTime;
        if (_cursor.isNull(_cursorIndexOfLastOperationTime)) {
          _tmpLastOperationTime = null;
        } else {
          // getLong keeps the full 64-bit value that bind stored, so the ordering values read back
          // equal those written.
          _tmpLastOperationTime = _cursor.getLong(_cursorIndexOfLastOperationTime);
        }
        _item.setLastOperationTime(_tmpLastOperationTime);
        final String _tmpDcDate;
        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
        _item.setDcDate(_tmpDcDate);
        final Integer _tmpGameType;
        if (_cursor.isNull(_cursorIndexOfGameType)) {
          _tmpGameType = null;
        } else {
          _tmpGameType = _cursor.getInt(_cursorIndexOfGameType);
        }
        _item.setGameType(_tmpGameType);
        // These four values are assigned directly to the entity's public fields, mirroring how
        // bind reads them.
        if (_cursor.isNull(_cursorIndexOfHintCount)) {
          _item.hintCount = null;
        } else {
          _item.hintCount = _cursor.getInt(_cursorIndexOfHintCount);
        }
        if (_cursor.isNull(_cursorIndexOfMistakeCount)) {
          _item.mistakeCount = null;
        } else {
          _item.mistakeCount = _cursor.getInt(_cursorIndexOfMistakeCount);
        }
        if (_cursor.isNull(_cursorIndexOfActiveId)) {
          _item.activeId = null;
        } else {
          _item.activeId = _cursor.getInt(_cursorIndexOfActiveId);
        }
        if (_cursor.isNull(_cursorIndexOfActiveShardId)) {
          _item.activeShardId = null;
        } else {
          _item.activeShardId = _cursor.getInt(_cursorIndexOfActiveShardId);
        }
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final Boolean _tmpIsReply;
        final Integer _tmp;
        // The flag arrives as an int or null, and AchievementConverters.toBoolean turns it back
        // into the entity's Boolean. Whatever the converter returns for null is passed to setReply
        // unchanged.
        if (_cursor.isNull(_cursorIndexOfIsReply)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsReply);
        }
        _tmpIsReply = AchievementConverters.toBoolean(_tmp);
        _item.setReply(_tmpIsReply);
        final Boolean _tmpIsDeath;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeath)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeath);
        }
        _tmpIsDeath = AchievementConverters.toBoolean(_tmp_1);
        // isDeath goes through the same converter as isReply, so both flags round-trip through
        // identical rules.
        _item.setDeath(_tmpIsDeath);
        final Integer _tmpWidth;
        if (_cursor.isNull(_cursorIndexOfWidth)) {
          _tmpWidth = null;
        } else {
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        }
        _item.setWidth(_tmpWidth);
        final Integer _tmpHeight;
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        }
        _item.setHeight(_tmpHeight);
        // Each row becomes a distinct PuzzleGame, so entries in the returned list share no
        // objects.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query returns to the pool. Both steps run even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows with state 15, isReply 0 and gameType 0, newest lastOperationTime first. A row
   * whose isReply is NULL is excluded, since NULL = 0 is not true in SQL. SQLite sorts NULL below
   * every value, so under DESC the rows without lastOperationTime come last, and rows with equal
   * times have no fixed order.
   */
  @Override
  public List<PuzzleGame> getNonReplyNormalGames() {
    final String _sql = "Select * from PuzzleGame where state = 15 and isReply = 0 and gameType = 0 order by lastOperationTime desc";
    // Zero arguments: every filter is a literal in the SQL, so nothing is bound before the query
    // runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are resolved again for this cursor. Each call gets a new cursor, so indexes from
      // another method or call are never reused.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfLastOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOperationTime");
      final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dcDate");
      final int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "gameType");
      final int _cursorIndexOfHintCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hintCount");
      final int _cursorIndexOfMistakeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakeCount");
      final int _cursorIndexOfActiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeId");
      final int _cursorIndexOfActiveShardId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeShardId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(_cursor, "isReply");
      final int _cursorIndexOfIsDeath = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeath");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      // Example: three matching rows with lastOperationTime 300, NULL and 100 fill the list in the
      // order 300, 100, NULL.
      final List<PuzzleGame> _result = new ArrayList<PuzzleGame>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PuzzleGame _item;
        _item = new PuzzleGame();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpQuestionId;
        if (_cursor.isNull(_cursorIndexOfQuestionId)) {
          _tmpQuestionId = null;
        } else {
          _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        }
        _item.setQuestionId(_tmpQuestionId);
        final String _tmpQuestion;
        _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
        _item.setQuestion(_tmpQuestion);
        final Integer _tmpMode;
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpMode = null;
        } else {
          _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        }
        _item.setMode(_tmpMode);
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final Long _tmpLastOperationTime;
        if (_cursor.isNull(_cursorIndexOfLastOperationTime)) {
          _tmpLastOperationTime = null;
        } else {
          _tmpLastOperationTime = _cursor.getLong(_cursorIndexOfLastOperationTime);
        }
        _item.setLastOperationTime(_tmpLastOperationTime);
        final String _tmpDcDate;
        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
        _item.setDcDate(_tmpDcDate);
        final Integer _tmpGameType;
        // The filter already fixed gameType at 0, but the column is still read and null-checked
        // like every other field, so the entity is fully populated.
        if (_cursor.isNull(_cursorIndexOfGameType)) {
          _tmpGameType = null;
        } else {
          _tmpGameType = _cursor.getInt(_cursorIndexOfGameType);
        }
        _item.setGameType(_tmpGameType);
        if (_cursor.isNull(_cursorIndexOfHintCount)) {
          _item.hintCount = null;
        } else {
          _item.hintCount = _cursor.getInt(_cursorIndexOfHintCount);
        }
        if (_cursor.isNull(_cursorIndexOfMistakeCount)) {
          _item.mistakeCount = null;
        } else {
          _item.mistakeCount = _cursor.getInt(_cursorIndexOfMistakeCount);
        }
        if (_cursor.isNull(_cursorIndexOfActiveId)) {
          _item.activeId = null;
        } else {
          _item.activeId = _cursor.getInt(_cursorIndexOfActiveId);
        }
        if (_cursor.isNull(_cursorIndexOfActiveShardId)) {
          _item.activeShardId = null;
        } else {
          _item.activeShardId = _cursor.getInt(_cursorIndexOfActiveShardId);
        }
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final Boolean _tmpIsReply;
        final Integer _tmp;
        // Every row here passed the isReply = 0 filter, so this reads 0. The stored Boolean is
        // whatever AchievementConverters.toBoolean makes of 0.
        if (_cursor.isNull(_cursorIndexOfIsReply)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsReply);
        }
        _tmpIsReply = AchievementConverters.toBoolean(_tmp);
        _item.setReply(_tmpIsReply);
        final Boolean _tmpIsDeath;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeath)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeath);
        }
        _tmpIsDeath = AchievementConverters.toBoolean(_tmp_1);
        _item.setDeath(_tmpIsDeath);
        final Integer _tmpWidth;
        if (_cursor.isNull(_cursorIndexOfWidth)) {
          _tmpWidth = null;
        } else {
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        }
        _item.setWidth(_tmpWidth);
        final Integer _tmpHeight;
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        }
        _item.setHeight(_tmpHeight);
        // Rows are added in cursor order, which preserves the newest-first sort from the SQL.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The same cleanup order as the other blocking readers: close the cursor, then return the
      // query to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row with gameType 2 and state 15, with no order and no limit. This is
   * getGamesByActiveId without the activeId condition, so each list that method returns for any id
   * is contained in this one.
   */
  @Override
  public List<PuzzleGame> getCompletedType2Games() {
    final String _sql = "Select * from PuzzleGame where gameType = 2 and state = 15";
    // No placeholders, so the pooled query is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same thread rule as the other blocking readers: not inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfLastOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOperationTime");
      final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dcDate");
      final int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "gameType");
      final int _cursorIndexOfHintCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hintCount");
      final int _cursorIndexOfMistakeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakeCount");
      final int _cursorIndexOfActiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeId");
      final int _cursorIndexOfActiveShardId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeShardId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(_cursor, "isReply");
      final int _cursorIndexOfIsDeath = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeath");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      // The whole matching set is loaded into memory at once, because neither a LIMIT nor paging
      // applies.
      final List<PuzzleGame> _result = new ArrayList<PuzzleGame>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PuzzleGame _item;
        _item = new PuzzleGame();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpQuestionId;
        if (_cursor.isNull(_cursorIndexOfQuestionId)) {
          _tmpQuestionId = null;
        } else {
          _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        }
        _item.setQuestionId(_tmpQuestionId);
        final String _tmpQuestion;
        _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
        _item.setQuestion(_tmpQuestion);
        final Integer _tmpMode;
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpMode = null;
        } else {
          _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        }
        _item.setMode(_tmpMode);
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          // Every row returned has state 15 by the filter. The column is still read, so the entity
          // matches its stored row exactly.
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final Long _tmpLastOperationTime;
        if (_cursor.isNull(_cursorIndexOfLastOperationTime)) {
          _tmpLastOperationTime = null;
        } else {
          _tmpLastOperationTime = _cursor.getLong(_cursorIndexOfLastOperationTime);
        }
        _item.setLastOperationTime(_tmpLastOperationTime);
        final String _tmpDcDate;
        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
        _item.setDcDate(_tmpDcDate);
        final Integer _tmpGameType;
        if (_cursor.isNull(_cursorIndexOfGameType)) {
          _tmpGameType = null;
        } else {
          _tmpGameType = _cursor.getInt(_cursorIndexOfGameType);
        }
        _item.setGameType(_tmpGameType);
        if (_cursor.isNull(_cursorIndexOfHintCount)) {
          _item.hintCount = null;
        } else {
          _item.hintCount = _cursor.getInt(_cursorIndexOfHintCount);
        }
        if (_cursor.isNull(_cursorIndexOfMistakeCount)) {
          _item.mistakeCount = null;
        } else {
          _item.mistakeCount = _cursor.getInt(_cursorIndexOfMistakeCount);
        }
        if (_cursor.isNull(_cursorIndexOfActiveId)) {
          _item.activeId = null;
        } else {
          // activeId may be null here. In getGamesByActiveId, the equality filter excludes rows
          // with a NULL activeId.
          _item.activeId = _cursor.getInt(_cursorIndexOfActiveId);
        }
        if (_cursor.isNull(_cursorIndexOfActiveShardId)) {
          _item.activeShardId = null;
        } else {
          _item.activeShardId = _cursor.getInt(_cursorIndexOfActiveShardId);
        }
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final Boolean _tmpIsReply;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsReply)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsReply);
        }
        _tmpIsReply = AchievementConverters.toBoolean(_tmp);
        _item.setReply(_tmpIsReply);
        final Boolean _tmpIsDeath;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeath)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeath);
        }
        _tmpIsDeath = AchievementConverters.toBoolean(_tmp_1);
        _item.setDeath(_tmpIsDeath);
        final Integer _tmpWidth;
        if (_cursor.isNull(_cursorIndexOfWidth)) {
          _tmpWidth = null;
        } else {
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        }
        _item.setWidth(_tmpWidth);
        final Integer _tmpHeight;
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        }
        _item.setHeight(_tmpHeight);
        _result.add(_item);
      }
      // An empty match yields an empty list, so callers can iterate without a null check.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit rows with state 15, isReply 0, gameType 0 and the given mode, newest
   * lastOperationTime first. Example: mode 1 and limit 5 with eight matching rows returns the five
   * with the largest lastOperationTime. SQLite treats a negative LIMIT as no limit, and limit 0
   * yields an empty list.
   */
  @Override
  public List<PuzzleGame> getNonReplyGamesByMode(int mode, int limit) {
    final String _sql = "Select * from PuzzleGame where state = 15 and isReply = 0 and mode = ? and gameType = 0 order by lastOperationTime desc limit ?";
    // Two placeholders, bound by their position in the SQL: mode first, then limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mode);
    _argIndex = 2;
    // limit is bound as a parameter rather than built into the string, so one statement text
    // serves every limit value.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // Runs the bound query on the calling thread and returns a cursor positioned before the first
    // row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfLastOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOperationTime");
      final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dcDate");
      final int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "gameType");
      final int _cursorIndexOfHintCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hintCount");
      final int _cursorIndexOfMistakeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakeCount");
      final int _cursorIndexOfActiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeId");
      final int _cursorIndexOfActiveShardId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeShardId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(_cursor, "isReply");
      final int _cursorIndexOfIsDeath = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeath");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      // When limit is positive, the presized capacity never exceeds it, because SQLite stops after
      // that many rows.
      final List<PuzzleGame> _result = new ArrayList<PuzzleGame>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PuzzleGame _item;
        _item = new PuzzleGame();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpQuestionId;
        if (_cursor.isNull(_cursorIndexOfQuestionId)) {
          _tmpQuestionId = null;
        } else {
          _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        }
        _item.setQuestionId(_tmpQuestionId);
        final String _tmpQuestion;
        _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
        _item.setQuestion(_tmpQuestion);
        final Integer _tmpMode;
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpMode = null;
        } else {
          // mode equals the argument for every row returned, because the WHERE clause compared it
          // by equality.
          _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        }
        _item.setMode(_tmpMode);
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final Long _tmpLastOperationTime;
        if (_cursor.isNull(_cursorIndexOfLastOperationTime)) {
          _tmpLastOperationTime = null;
        } else {
          // This is the sort key of the query, so values decrease, or stay equal, down the list,
          // with any NULLs at the end.
          _tmpLastOperationTime = _cursor.getLong(_cursorIndexOfLastOperationTime);
        }
        _item.setLastOperationTime(_tmpLastOperationTime);
        final String _tmpDcDate;
        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
        _item.setDcDate(_tmpDcDate);
        final Integer _tmpGameType;
        if (_cursor.isNull(_cursorIndexOfGameType)) {
          _tmpGameType = null;
        } else {
          _tmpGameType = _cursor.getInt(_cursorIndexOfGameType);
        }
        _item.setGameType(_tmpGameType);
        if (_cursor.isNull(_cursorIndexOfHintCount)) {
          _item.hintCount = null;
        } else {
          _item.hintCount = _cursor.getInt(_cursorIndexOfHintCount);
        }
        if (_cursor.isNull(_cursorIndexOfMistakeCount)) {
          _item.mistakeCount = null;
        } else {
          _item.mistakeCount = _cursor.getInt(_cursorIndexOfMistakeCount);
        }
        if (_cursor.isNull(_cursorIndexOfActiveId)) {
          _item.activeId = null;
        } else {
          _item.activeId = _cursor.getInt(_cursorIndexOfActiveId);
        }
        if (_cursor.isNull(_cursorIndexOfActiveShardId)) {
          _item.activeShardId = null;
        } else {
          _item.activeShardId = _cursor.getInt(_cursorIndexOfActiveShardId);
        }
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final Boolean _tmpIsReply;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsReply)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsReply);
        }
        // As in the other readers, isReply here always comes from a stored 0, because of the
        // filter.
        _tmpIsReply = AchievementConverters.toBoolean(_tmp);
        _item.setReply(_tmpIsReply);
        final Boolean _tmpIsDeath;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeath)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeath);
        }
        _tmpIsDeath = AchievementConverters.toBoolean(_tmp_1);
        _item.setDeath(_tmpIsDeath);
        final Integer _tmpWidth;
        if (_cursor.isNull(_cursorIndexOfWidth)) {
          _tmpWidth = null;
        } else {
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        }
        _item.setWidth(_tmpWidth);
        final Integer _tmpHeight;
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        }
        _item.setHeight(_tmpHeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing after close keeps the pool from reusing a query whose cursor is still open.
      _statement.release();
    }
  }

  /**
   * Returns LiveData of all rows, ordered by ascending lastOperationTime, with NULL times first
   * under SQLite's ordering. The query runs on Room's background executor, not on the caller's
   * thread, whenever the LiveData is active and a write such as insert invalidates the PuzzleGame
   * table. The false flag marks the computation as not needing a transaction.
   */
  @Override
  public LiveData<List<PuzzleGame>> getAllGamesLive() {
    final String _sql = "Select * from PuzzleGame order by lastOperationTime";
    // Acquired once, outside the callable, so every recomputation reuses the same statement. That
    // is why call closes only the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array is what the invalidation tracker watches. Writes to a table not listed
    // here would not trigger a refresh of this LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PuzzleGame"}, false, new Callable<List<PuzzleGame>>() {
      @Override
      public List<PuzzleGame> call() throws Exception {
        // There is no assertNotSuspendingTransaction before this query, because it executes on the
        // executor's thread, not the caller's.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
          final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfLastOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOperationTime");
          final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dcDate");
          final int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "gameType");
          final int _cursorIndexOfHintCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hintCount");
          final int _cursorIndexOfMistakeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakeCount");
          final int _cursorIndexOfActiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeId");
          final int _cursorIndexOfActiveShardId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeShardId");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(_cursor, "isReply");
          final int _cursorIndexOfIsDeath = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeath");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          // An empty table delivers an empty list to observers, not null.
          final List<PuzzleGame> _result = new ArrayList<PuzzleGame>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PuzzleGame _item;
            _item = new PuzzleGame();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final Integer _tmpQuestionId;
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _tmpQuestionId = null;
            } else {
              _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
            }
            _item.setQuestionId(_tmpQuestionId);
            final String _tmpQuestion;
            _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
            _item.setQuestion(_tmpQuestion);
            final Integer _tmpMode;
            if (_cursor.isNull(_cursorIndexOfMode)) {
              _tmpMode = null;
            } else {
              _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            }
            _item.setMode(_tmpMode);
            final Integer _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getInt(_cursorIndexOfState);
            }
            _item.setState(_tmpState);
            final Integer _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getInt(_cursorIndexOfTime);
            }
            _item.setTime(_tmpTime);
            final Long _tmpLastOperationTime;
            if (_cursor.isNull(_cursorIndexOfLastOperationTime)) {
              _tmpLastOperationTime = null;
            } else {
              // Ascending order on this column puts the oldest operation first, the reverse of the
              // blocking readers that sort descending.
              _tmpLastOperationTime = _cursor.getLong(_cursorIndexOfLastOperationTime);
            }
            _item.setLastOperationTime(_tmpLastOperationTime);
            final String _tmpDcDate;
            _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
            _item.setDcDate(_tmpDcDate);
            final Integer _tmpGameType;
            if (_cursor.isNull(_cursorIndexOfGameType)) {
              _tmpGameType = null;
            } else {
              _tmpGameType = _cursor.getInt(_cursorIndexOfGameType);
            }
            _item.setGameType(_tmpGameType);
            if (_cursor.isNull(_cursorIndexOfHintCount)) {
              _item.hintCount = null;
            } else {
              _item.hintCount = _cursor.getInt(_cursorIndexOfHintCount);
            }
            if (_cursor.isNull(_cursorIndexOfMistakeCount)) {
              _item.mistakeCount = null;
            } else {
              _item.mistakeCount = _cursor.getInt(_cursorIndexOfMistakeCount);
            }
            if (_cursor.isNull(_cursorIndexOfActiveId)) {
              _item.activeId = null;
            } else {
              _item.activeId = _cursor.getInt(_cursorIndexOfActiveId);
            }
            if (_cursor.isNull(_cursorIndexOfActiveShardId)) {
              _item.activeShardId = null;
            } else {
              _item.activeShardId = _cursor.getInt(_cursorIndexOfActiveShardId);
            }
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _item.setUuid(_tmpUuid);
            final Boolean _tmpIsReply;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsReply)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsReply);
            }
            // The flag conversion matches the blocking readers, so live and one-shot results build
            // identical entities for the same row.
            _tmpIsReply = AchievementConverters.toBoolean(_tmp);
            _item.setReply(_tmpIsReply);
            final Boolean _tmpIsDeath;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsDeath)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeath);
            }
            _tmpIsDeath = AchievementConverters.toBoolean(_tmp_1);
            _item.setDeath(_tmpIsDeath);
            final Integer _tmpWidth;
            if (_cursor.isNull(_cursorIndexOfWidth)) {
              _tmpWidth = null;
            } else {
              _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            }
            _item.setWidth(_tmpWidth);
            final Integer _tmpHeight;
            if (_cursor.isNull(_cursorIndexOfHeight)) {
              _tmpHeight = null;
            } else {
              _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            }
            _item.setHeight(_tmpHeight);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. Releasing the statement would break the next
          // recomputation, which reuses it.
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when this callable is garbage-collected.
      // It stays held for as long as the LiveData is reachable, and the exact release time depends
      // on the collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the single row with state 15, gameType 1 and the given dcDate that has the greatest
   * lastOperationTime, or null when none match. SQL equality with NULL is never true, so a null
   * dcDate always yields null.
   */
  @Override
  public PuzzleGame getLatestCompletedByDcDate(String dcDate) {
    final String _sql = "Select * from PuzzleGame where state = 15 and gameType = 1 and dcDate = ? order by lastOperationTime desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A String argument needs this branch, because bindString rejects null. bindNull keeps the
    // placeholder filled, so the query still runs.
    if (dcDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dcDate);
    }
    // Blocking read, so the same thread restriction as the list readers applies.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All eighteen positions are resolved even though at most one row is read, because the whole
      // entity is filled from that row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfLastOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOperationTime");
      final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dcDate");
      final int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "gameType");
      final int _cursorIndexOfHintCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hintCount");
      final int _cursorIndexOfMistakeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakeCount");
      final int _cursorIndexOfActiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeId");
      final int _cursorIndexOfActiveShardId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeShardId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(_cursor, "isReply");
      final int _cursorIndexOfIsDeath = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeath");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      // At most one object is built: LIMIT 1 plus moveToFirst reads only the first row.
      final PuzzleGame _result;
      // moveToFirst returns false on an empty result. That takes the else branch and returns null
      // instead of an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new PuzzleGame();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpQuestionId;
        if (_cursor.isNull(_cursorIndexOfQuestionId)) {
          _tmpQuestionId = null;
        } else {
          _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        }
        _result.setQuestionId(_tmpQuestionId);
        final String _tmpQuestion;
        _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
        _result.setQuestion(_tmpQuestion);
        final Integer _tmpMode;
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpMode = null;
        } else {
          _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        }
        _result.setMode(_tmpMode);
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        _result.setState(_tmpState);
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        _result.setTime(_tmpTime);
        final Long _tmpLastOperationTime;
        if (_cursor.isNull(_cursorIndexOfLastOperationTime)) {
          _tmpLastOperationTime = null;
        } else {
          _tmpLastOperationTime = _cursor.getLong(_cursorIndexOfLastOperationTime);
        }
        _result.setLastOperationTime(_tmpLastOperationTime);
        final String _tmpDcDate;
        // For any row returned, dcDate equals the argument, because the filter matched on it.
        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
        _result.setDcDate(_tmpDcDate);
        final Integer _tmpGameType;
        if (_cursor.isNull(_cursorIndexOfGameType)) {
          _tmpGameType = null;
        } else {
          _tmpGameType = _cursor.getInt(_cursorIndexOfGameType);
        }
        _result.setGameType(_tmpGameType);
        if (_cursor.isNull(_cursorIndexOfHintCount)) {
          _result.hintCount = null;
        } else {
          _result.hintCount = _cursor.getInt(_cursorIndexOfHintCount);
        }
        if (_cursor.isNull(_cursorIndexOfMistakeCount)) {
          _result.mistakeCount = null;
        } else {
          _result.mistakeCount = _cursor.getInt(_cursorIndexOfMistakeCount);
        }
        if (_cursor.isNull(_cursorIndexOfActiveId)) {
          _result.activeId = null;
        } else {
          _result.activeId = _cursor.getInt(_cursorIndexOfActiveId);
        }
        if (_cursor.isNull(_cursorIndexOfActiveShardId)) {
          _result.activeShardId = null;
        } else {
          _result.activeShardId = _cursor.getInt(_cursorIndexOfActiveShardId);
        }
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final Boolean _tmpIsReply;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsReply)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsReply);
        }
        _tmpIsReply = AchievementConverters.toBoolean(_tmp);
        _result.setReply(_tmpIsReply);
        final Boolean _tmpIsDeath;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeath)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeath);
        }
        _tmpIsDeath = AchievementConverters.toBoolean(_tmp_1);
        _result.setDeath(_tmpIsDeath);
        final Integer _tmpWidth;
        if (_cursor.isNull(_cursorIndexOfWidth)) {
          _tmpWidth = null;
        } else {
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        }
        _result.setWidth(_tmpWidth);
        final Integer _tmpHeight;
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        }
        _result.setHeight(_tmpHeight);
      } else {
        _result = null;
      }
      // Callers must handle null, which comes both from a missing match and from a null dcDate
      // argument.
      return _result;
    } finally {
      // Cleanup runs whether a row was found or not, and also if mapping the row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most three rows with gameType 3 and the exact width and height, newest
   * lastOperationTime first. Unlike the other filtered readers, state is not checked, so rows in
   * any state qualify. Example: width 9 and height 9 with five such rows returns the three latest.
   * Rows with a NULL width or height never match.
   */
  @Override
  public List<PuzzleGame> getLatestGamesBySize(int width, int height) {
    // The limit of 3 is a literal in the SQL, so callers cannot change how many rows come back;
    // that takes an edit to this string.
    final String _sql = "Select * from PuzzleGame where gameType = 3 and width = ? and height = ? order by lastOperationTime desc limit 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // width fills position 1 and height fills position 2, in the order they appear in the WHERE
    // clause.
    _statement.bindLong(_argIndex, width);
    _argIndex = 2;
    _statement.bindLong(_argIndex, height);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfLastOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOperationTime");
      final int _cursorIndexOfDcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dcDate");
      final int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "gameType");
      final int _cursorIndexOfHintCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hintCount");
      final int _cursorIndexOfMistakeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mistakeCount");
      final int _cursorIndexOfActiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeId");
      final int _cursorIndexOfActiveShardId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeShardId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfIsReply = CursorUtil.getColumnIndexOrThrow(_cursor, "isReply");
      final int _cursorIndexOfIsDeath = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeath");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      // The list holds between zero and three elements, given the fixed LIMIT.
      final List<PuzzleGame> _result = new ArrayList<PuzzleGame>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PuzzleGame _item;
        _item = new PuzzleGame();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpQuestionId;
        if (_cursor.isNull(_cursorIndexOfQuestionId)) {
          _tmpQuestionId = null;
        } else {
          _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        }
        _item.setQuestionId(_tmpQuestionId);
        final String _tmpQuestion;
        _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
        _item.setQuestion(_tmpQuestion);
        final Integer _tmpMode;
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpMode = null;
        } else {
          _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        }
        _item.setMode(_tmpMode);
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final Long _tmpLastOperationTime;
        if (_cursor.isNull(_cursorIndexOfLastOperationTime)) {
          _tmpLastOperationTime = null;
        } else {
          _tmpLastOperationTime = _cursor.getLong(_cursorIndexOfLastOperationTime);
        }
        _item.setLastOperationTime(_tmpLastOperationTime);
        final String _tmpDcDate;
        _tmpDcDate = _cursor.getString(_cursorIndexOfDcDate);
        _item.setDcDate(_tmpDcDate);
        final Integer _tmpGameType;
        if (_cursor.isNull(_cursorIndexOfGameType)) {
          _tmpGameType = null;
        } else {
          _tmpGameType = _cursor.getInt(_cursorIndexOfGameType);
        }
        _item.setGameType(_tmpGameType);
        if (_cursor.isNull(_cursorIndexOfHintCount)) {
          _item.hintCount = null;
        } else {
          _item.hintCount = _cursor.getInt(_cursorIndexOfHintCount);
        }
        if (_cursor.isNull(_cursorIndexOfMistakeCount)) {
          _item.mistakeCount = null;
        } else {
          _item.mistakeCount = _cursor.getInt(_cursorIndexOfMistakeCount);
        }
        if (_cursor.isNull(_cursorIndexOfActiveId)) {
          _item.activeId = null;
        } else {
          _item.activeId = _cursor.getInt(_cursorIndexOfActiveId);
        }
        if (_cursor.isNull(_cursorIndexOfActiveShardId)) {
          _item.activeShardId = null;
        } else {
          _item.activeShardId = _cursor.getInt(_cursorIndexOfActiveShardId);
        }
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final Boolean _tmpIsReply;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsReply)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsReply);
        }
        _tmpIsReply = AchievementConverters.toBoolean(_tmp);
        _item.setReply(_tmpIsReply);
        final Boolean _tmpIsDeath;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsDeath)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeath);
        }
        _tmpIsDeath = AchievementConverters.toBoolean(_tmp_1);
        _item.setDeath(_tmpIsDeath);
        final Integer _tmpWidth;
        if (_cursor.isNull(_cursorIndexOfWidth)) {
          _tmpWidth = null;
        } else {
          // width and height read back equal the arguments, because both were matched by equality.
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        }
        _item.setWidth(_tmpWidth);
        final Integer _tmpHeight;
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        }
        _item.setHeight(_tmpHeight);
        _result.add(_item);
      }
      // Newest-first order from the SQL is preserved, so the first element, when present, has the
      // largest lastOperationTime.
      return _result;
    } finally {
      // Cursor first, then the pooled query, matching the cleanup order used throughout the class.
      _cursor.close();
      _statement.release();
    }
  }
}
