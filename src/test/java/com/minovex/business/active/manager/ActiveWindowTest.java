/*
 * Checks how DefaultActiveManager sets an event's ActiveState from three timestamps relative to
 * now. The state is NOCREATE before the release starts, CREATE inside the window and FINISH after
 * it ends, and a COMPLETE state survives a reload with the same sortIndex. load builds a new info
 * bean and manager on each call. COMPLETE carries over between managers, so each test uses its own
 * ids.
 */
package com.minovex.business.active.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.save.KvStore;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActiveWindowTest {

    /**
     * One hour in milliseconds; each offset passed to load is multiplied by it.
     */
    private static final long HOUR = 3600_000L;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        KvStore.getInstance().init(app);
    }

    /**
     * will_start_at, release_start_at and release_end_at, as hours from now, as the event list
     * builder stores them.
     */
    private static AbstractActiveManager load(int id, long willStart, long releaseStart, long releaseEnd) {
        long now = System.currentTimeMillis();
        ActiveInfoBean info = new ActiveInfoBean();
        info.setSortIndex(id);
        info.setActiveId("jigsaw");
        // Each hour offset becomes an absolute time; for example, willStart of -2 gives now minus
        // 7,200,000 ms.
        info.setStartTime(now + willStart * HOUR);
        info.setEndTime(now + releaseStart * HOUR);
        info.setReminderTime(now + releaseEnd * HOUR);
        AbstractActiveManager manager = new DefaultActiveManager();
        manager.load(info);
        return manager;
    }

    @Test
    public void eventPhaseFollowsItsTimeWindow() {
        // With -2, 1 and 48 the release opens in an hour, so the state starts at NOCREATE. Each
        // advanceState then moves one step, to CREATE and then FINISH, without the clock passing
        // the window's times.
        AbstractActiveManager comingSoon = load(101, -2, 1, 48);
        assertEquals(ActiveState.NOCREATE, comingSoon.getState());
        assertEquals(ActiveType.JIGSAW, comingSoon.getType());
        comingSoon.advanceState();
        assertEquals(ActiveState.CREATE, comingSoon.getState());
        comingSoon.advanceState();
        assertEquals(ActiveState.FINISH, comingSoon.getState());

        // A window open from -24 to +24 hours loads as CREATE, and one that ended an hour ago
        // loads as FINISH.
        assertEquals(ActiveState.CREATE, load(102, -48, -24, 24).getState());
        assertEquals(ActiveState.FINISH, load(103, -72, -48, -1).getState());
    }

    @Test
    public void completedEventStaysCompletedAfterReloadButEndsWithItsWindow() {
        AbstractActiveManager running = load(104, -48, -24, 24);
        running.setState(ActiveState.COMPLETE);
        // Reloading sortIndex 104 gives COMPLETE, but 105 with the same times does not, so the
        // stored state follows the id.
        assertEquals(ActiveState.COMPLETE, load(104, -48, -24, 24).getState());
        assertEquals(ActiveState.CREATE, load(105, -48, -24, 24).getState());
        // Once its window has ended, id 104 loads as FINISH despite its stored COMPLETE.
        assertEquals(ActiveState.FINISH, load(104, -72, -48, -1).getState());
    }

    @Test
    public void reloadAfterTheWindowEndedFinishes() {
        AbstractActiveManager manager = load(106, -2, 1, 48);
        long now = System.currentTimeMillis();
        // Reuses the manager's own info object, moves all three times into the past, and loads it
        // into the same manager before advancing.
        ActiveInfoBean info = manager.getInfo();
        info.setStartTime(now - 72 * HOUR);
        info.setEndTime(now - 48 * HOUR);
        info.setReminderTime(now - HOUR);
        manager.load(info);
        manager.advanceState();
        assertEquals(ActiveState.FINISH, manager.getState());
    }
}
