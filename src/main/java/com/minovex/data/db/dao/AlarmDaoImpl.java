package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entity.Alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the alarm table, in the manner of {@link PuzzleGameDaoImpl}: pooled statements
 * with bound values, every cursor closed.
 */
public final class AlarmDaoImpl implements AlarmDao {

    private static final String COLUMNS = "`id`,`createdTime`,`reminderTime`,`label`,`type`,`repeatCount`,`lastTriggerTime`,`content`,`status`";

    private final RoomDatabase db;
    private final EntityInsertionAdapter<Alarm> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<Alarm> updateAdapter;

    public AlarmDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<Alarm>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `alarm` (" + COLUMNS + ") VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Alarm value) {
                bindAlarm(stmt, value);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Alarm>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `alarm` SET `id` = ?,`createdTime` = ?,`reminderTime` = ?,`label` = ?,`type` = ?,`repeatCount` = ?,`lastTriggerTime` = ?,`content` = ?,`status` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Alarm value) {
                bindAlarm(stmt, value);
                stmt.bindLong(10, value.getId());
            }
        };
    }

    private static void bindAlarm(SupportSQLiteStatement stmt, Alarm value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCreatedTime());
        stmt.bindLong(3, value.getReminderTime());
        if (value.getLabel() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getLabel());
        }
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getRepeatCount());
        stmt.bindLong(7, value.getLastTriggerTime());
        if (value.getContent() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.getContent());
        }
        stmt.bindLong(9, value.getStatus());
    }

    @Override
    public long insert(Alarm alarm) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long id = insertionAdapter.insertAndReturnId(alarm);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<Alarm> alarms) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(alarms);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(Alarm alarm) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            updateAdapter.handle(alarm);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void updateAll(List<Alarm> alarms) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            updateAdapter.handleMultiple(alarms);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Alarm getAlarmById(int id) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM alarm WHERE id = ?", 1);
        statement.bindLong(1, id);
        List<Alarm> result = query(statement);
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public Alarm findByLabel(String label, int type) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM alarm WHERE label = ? AND type = ? LIMIT 1", 2);
        if (label == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, label);
        }
        statement.bindLong(2, type);
        List<Alarm> result = query(statement);
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public List<Alarm> findDueAlarms(long now) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM alarm WHERE status = 0 AND reminderTime > ? ORDER BY reminderTime", 1);
        statement.bindLong(1, now);
        return query(statement);
    }

    @Override
    public List<Alarm> getAllAlarms() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM alarm", 0));
    }

    private List<Alarm> query(RoomSQLiteQuery statement) {
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int createdTime = CursorUtil.getColumnIndexOrThrow(cursor, "createdTime");
            int reminderTime = CursorUtil.getColumnIndexOrThrow(cursor, "reminderTime");
            int label = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int type = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int repeatCount = CursorUtil.getColumnIndexOrThrow(cursor, "repeatCount");
            int lastTriggerTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastTriggerTime");
            int content = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int status = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            List<Alarm> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Alarm alarm = new Alarm();
                alarm.setId(cursor.getInt(id));
                alarm.setCreatedTime(cursor.getLong(createdTime));
                alarm.setReminderTime(cursor.getLong(reminderTime));
                alarm.setLabel(cursor.isNull(label) ? null : cursor.getString(label));
                alarm.setType(cursor.getInt(type));
                alarm.setRepeatCount(cursor.getInt(repeatCount));
                alarm.setLastTriggerTime(cursor.getLong(lastTriggerTime));
                alarm.setContent(cursor.isNull(content) ? null : cursor.getString(content));
                alarm.setStatus(cursor.getInt(status));
                result.add(alarm);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
