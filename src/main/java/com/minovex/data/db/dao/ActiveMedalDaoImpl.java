package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entity.ActiveMedal;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the active_medal table, in the manner of {@link PuzzleGameDaoImpl}.
 */
public final class ActiveMedalDaoImpl implements ActiveMedalDao {

    private final RoomDatabase db;
    private final EntityInsertionAdapter<ActiveMedal> insertionAdapter;

    public ActiveMedalDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<ActiveMedal>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `active_medal` (`id`,`medalId`,`count`,`progress`,`name`,`imageUrl`,`description`,`title`,`subtitle`,`state`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ActiveMedal value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getMedalId());
                stmt.bindLong(3, value.getCount());
                stmt.bindLong(4, value.getProgress());
                bindText(stmt, 5, value.getName());
                bindText(stmt, 6, value.getImageUrl());
                bindText(stmt, 7, value.getDescription());
                bindText(stmt, 8, value.getTitle());
                bindText(stmt, 9, value.getSubtitle());
                stmt.bindLong(10, value.getState());
            }
        };
    }

    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public long insert(ActiveMedal medal) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long id = insertionAdapter.insertAndReturnId(medal);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<ActiveMedal> getByActiveId(int activeId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM active_medal WHERE medalId = ? ORDER BY id", 1);
        statement.bindLong(1, activeId);
        return query(statement);
    }

    @Override
    public List<ActiveMedal> getByActiveIdAndTrophyId(int activeId, int trophyId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM active_medal WHERE medalId = ? AND progress = ? ORDER BY id", 2);
        statement.bindLong(1, activeId);
        statement.bindLong(2, trophyId);
        return query(statement);
    }

    private List<ActiveMedal> query(RoomSQLiteQuery statement) {
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int medalId = CursorUtil.getColumnIndexOrThrow(cursor, "medalId");
            int count = CursorUtil.getColumnIndexOrThrow(cursor, "count");
            int progress = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int imageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            int description = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int subtitle = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            int state = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            List<ActiveMedal> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ActiveMedal medal = new ActiveMedal();
                medal.setId(cursor.getInt(id));
                medal.setMedalId(cursor.getInt(medalId));
                medal.setCount(cursor.getInt(count));
                medal.setProgress(cursor.getInt(progress));
                medal.setName(cursor.isNull(name) ? null : cursor.getString(name));
                medal.setImageUrl(cursor.isNull(imageUrl) ? null : cursor.getString(imageUrl));
                medal.setDescription(cursor.isNull(description) ? null : cursor.getString(description));
                medal.setTitle(cursor.isNull(title) ? null : cursor.getString(title));
                medal.setSubtitle(cursor.isNull(subtitle) ? null : cursor.getString(subtitle));
                medal.setState(cursor.getInt(state));
                result.add(medal);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
