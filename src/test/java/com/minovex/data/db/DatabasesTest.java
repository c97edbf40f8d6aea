/*
 * Builds the project's Room databases under Robolectric and round-trips rows through each DAO. It
 * covers saved puzzle games with state, mode and date filters and their order, event medals keyed
 * by event and index, and alarm rows with label, status and due look-ups. Each test builds its own
 * database and closes it at the end. The puzzle test uses a named file, the other two in-memory
 * storage.
 */
package com.minovex.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;

import com.minovex.data.db.dao.ActiveMedalDao;
import com.minovex.data.db.dao.AlarmDao;
import com.minovex.data.db.dao.PuzzleGameDao;
import com.minovex.data.db.entity.ActiveMedal;
import com.minovex.data.db.entity.Alarm;
import com.minovex.data.db.entity.PuzzleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabasesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Question id 7 is fixed and only the fields the queries filter or sort on are parameters;
     * setReply(false) keeps each row a non-reply game.
     */
    private static PuzzleGame game(int state, int gameType, int mode, long time, String dcDate) {
        PuzzleGame game = new PuzzleGame();
        game.setQuestionId(7);
        game.setQuestion("q");
        game.setState(state);
        game.setGameType(gameType);
        game.setMode(mode);
        game.setLastOperationTime(time);
        game.setDcDate(dcDate);
        game.setReply(false);
        game.setDeath(false);
        return game;
    }

    /** Saved games come back through the project's own DAO with their queries' filters and order. */
    @Test
    public void puzzleGamesRoundTrip() {
        // allowMainThreadQueries lets the DAO run on the test thread, which Room otherwise
        // refuses.
        PuzzleGameDataBase db = Room.databaseBuilder(context, PuzzleGameDataBase.class, "Puzzle.db")
                .allowMainThreadQueries().build();
        PuzzleGameDao dao = db.puzzleGameDao();
        long first = dao.insert(game(15, 0, 2, 100L, null));
        dao.insert(game(15, 0, 2, 300L, null));
        dao.insert(game(3, 0, 2, 200L, null));
        dao.insert(game(15, 1, 0, 50L, "2024/01/02"));
        dao.insert(game(15, 1, 0, 80L, "2024/01/02"));

        // Mode 2 with state 15 matches the rows at times 100 and 300; the state-3 row at 200 is
        // left out, and 300 comes first, so the newest operation time leads.
        List<PuzzleGame> won = dao.getNonReplyGamesByMode(2, 10);
        assertEquals(2, won.size());
        assertEquals(Long.valueOf(300L), won.get(0).getLastOperationTime());
        assertEquals(Integer.valueOf(7), won.get(1).getQuestionId());
        // The older match is the first insert, so the id insert returned equals the id read back.
        assertEquals(Long.valueOf(first), Long.valueOf(won.get(1).getId()));
        // Both rows share the date "2024/01/02" and the later time 80 wins; a date with no row
        // gives null.
        assertEquals(Long.valueOf(80L), dao.getLatestCompletedByDcDate("2024/01/02").getLastOperationTime());
        assertNull(dao.getLatestCompletedByDcDate("2024/01/03"));
        db.close();
    }

    /** Event medals are found by event and by picture index. */
    @Test
    public void activeMedalsRoundTrip() {
        PuzzleGameDataBase db = Room.inMemoryDatabaseBuilder(context, PuzzleGameDataBase.class)
                .allowMainThreadQueries().build();
        ActiveMedalDao dao = db.activeMedalDao();
        // Two medals of event 12 get progress 0 and 1; the look-up with index 1 returns "icon1",
        // so its second argument matches the progress field.
        for (int index = 0; index < 2; index++) {
            ActiveMedal medal = new ActiveMedal();
            medal.setMedalId(12);
            medal.setProgress(index);
            medal.setCount(5);
            medal.setSubtitle("icon" + index);
            dao.insert(medal);
        }
        assertEquals(2, dao.getByActiveId(12).size());
        List<ActiveMedal> second = dao.getByActiveIdAndTrophyId(12, 1);
        assertEquals(1, second.size());
        assertEquals("icon1", second.get(0).getSubtitle());
        assertEquals(5, second.get(0).getCount());
        assertTrue(dao.getByActiveId(13).isEmpty());
        db.close();
    }

    /** Alarms: insert gives ids, update writes back, label and due look-ups filter. */
    @Test
    public void alarmsRoundTrip() {
        SudokuAlarmDataBase db = Room.inMemoryDatabaseBuilder(context, SudokuAlarmDataBase.class)
                .allowMainThreadQueries().build();
        AlarmDao dao = db.alarmDao();
        Alarm daily = new Alarm();
        daily.setLabel("12");
        daily.setType(1);
        daily.setReminderTime(5_000L);
        Alarm push = new Alarm();
        push.setLabel("99");
        push.setType(2);
        push.setReminderTime(9_000L);
        push.setContent("body");
        dao.insertAll(Arrays.asList(daily, push));

        Alarm found = dao.findByLabel("99", 2);
        assertNotNull(found);
        assertEquals("body", found.getContent());
        assertNull(dao.findByLabel("99", 1));

        // Once "99" has status 1, only the "12" row is due at 1,000 ms, while getAllAlarms still
        // returns both rows.
        found.setStatus(1);
        dao.update(found);
        assertEquals(1, dao.getAlarmById(found.getId()).getStatus());
        List<Alarm> due = dao.findDueAlarms(1_000L);
        assertEquals(1, due.size());
        assertEquals("12", due.get(0).getLabel());
        assertEquals(2, dao.getAllAlarms().size());
        db.close();
    }
}
