/*
 * Exercises replay of a saved touch record: a file with a JSON header line followed by touch
 * lines. The file is opened through RecordUtils, which starts DebugUserRecordActivity to load the
 * header, hand the question bean on and queue the touches in the RecordManager's
 * PlaybackController. Attaching a screen activity then replays each touch into its
 * dispatchTouchEvent, reports the header time stamps and calls the finish callback. RecordManager
 * is a shared singleton, so each test initialises it in setUp and releases it in tearDown. Files
 * with a malformed header or touch line must replay no touches.
 */
package com.minovex.record.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minovex.activityrecordscreen.activity.DebugUserRecordActivity;
import com.minovex.k.drawing.PaintingView;
import com.minovex.k.f.BaseBean;
import com.minovex.record.util.RecordUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlaybackControllerTest {
    /**
     * question and screen are JSON strings inside the header JSON, so they are escaped twice; the
     * screen values 1080, 1920 and 440 are the same numbers used in the record name below.
     */
    private static final String HEADER = "{\"data_version\":1,\"app_version\":\"1.5.0\",\"isUpload\":false,"
            + "\"question\":\"{\\\"question\\\":\\\"q7\\\"}\","
            + "\"screen\":\"{\\\"screenWidth\\\":1080,\\\"screenHeight\\\":1920,"
            + "\\\"screenDensity\\\":440,\\\"safeTopHeight\\\":0}\","
            + "\"time_stamp\":[{\"0\":1700000000000}]}";

    /** The recorded screen: it takes the replayed touches as the game screens do. */
    public static class ScreenActivity extends Activity {
        /**
         * Filled during replay and read by the test thread, hence a thread-safe list; each entry
         * keeps action, x and y but not the time delta.
         */
        final List<String> touches = new CopyOnWriteArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            touches.add(ev.getAction() + "," + ev.getX() + "," + ev.getY());
            return super.dispatchTouchEvent(ev);
        }
    }

    private Application app;
    /**
     * Receives the question bean once the loader has parsed the header; stays null if the header
     * fails.
     */
    private final AtomicReference<BaseBean> delivered = new AtomicReference<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RecordManager.Companion.getInstance().init(app, 50, "http://127.0.0.1:1/", null);
    }

    @After
    public void tearDown() {
        RecordManager.Companion.getInstance().release();
    }

    private File writeRecord(String name, String text) throws Exception {
        // Writes into the record directory that the loader reads, creating it first if needed.
        File file = new File(RecordUtils.INSTANCE.getRecordDir(app, "record"), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /** Opens the record the way the debug screen does: through RecordUtils and its activity. */
    private void openRecord(String url) {
        // The bean class is passed by name so the loader can build a RecordTestBean; the started
        // intent is captured and the activity is built by hand so the loader actually runs.
        RecordUtils.openRecordActivity(app, url, RecordTestBean.class.getName(), delivered::set);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugUserRecordActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(DebugUserRecordActivity.class, intent).setup();
    }

    /**
     * Each round sleeps 10 ms of real time for background threads and advances the looper clock 50
     * ms so delayed posts can run.
     */
    private static void runUntil(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void recordFileIsReplayedOnTheRecordedScreen() throws Exception {
        // Each touch line is action, delay, x, y; the delays 100, 50 and 30 space out the replay.
        writeRecord("u1_1080_1920_440--7_0",
                HEADER + "\n0,100,10.0,20.0\n2,50,15.0,25.0\n1,30,15.0,25.5");
        openRecord("u1_1080_1920_440--7_0");
        runUntil(() -> delivered.get() != null, 300);
        // The question is read from the nested question JSON in the header.
        assertEquals("q7", ((RecordTestBean) delivered.get()).question);

        PlaybackController controller = RecordManager.Companion.getInstance().getRecordQueue();
        AtomicBoolean finished = new AtomicBoolean();
        List<Long> times = new CopyOnWriteArrayList<>();
        controller.setFinishCallback(() -> finished.set(true));
        controller.setTimeCallback(times::add);
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        controller.attachActivity(screen);
        // content is the screen's own FrameLayout, into which attaching put a PaintingView at
        // index 0.
        ViewGroup content = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content.getChildAt(0) instanceof PaintingView);
        // Touches are queued but not yet played at this point.
        assertTrue(RecordManager.Companion.getInstance().hasPendingRecords());

        runUntil(finished::get, 300);
        // Touches replay in file order with the delay field dropped.
        assertEquals(List.of("0,10.0,20.0", "2,15.0,25.0", "1,15.0,25.5"), screen.touches);
        // The header's single time_stamp entry reaches the time callback once.
        assertEquals(List.of(1700000000000L), times);
        // A finished replay leaves the queue empty.
        assertFalse(RecordManager.Companion.getInstance().hasPendingRecords());
    }

    @Test
    public void malformedRecordIsNotPlayed() throws Exception {
        // A header that is not JSON stops the load before the question is handed on.
        assertEquals(List.of(), replay(writeRecord("bad_header", "question=q7\n0,100,10.0,20.0")));
        assertNull(delivered.get());
        // A touch line short of a field stops the load after the question.
        assertEquals(List.of(), replay(writeRecord("bad_line", HEADER + "\n0,100,10.0\n1,30,15.0,25.5")));
        assertEquals("q7", ((RecordTestBean) delivered.get()).question);
    }

    @Test
    public void unreadableRecordReportsPlaybackFinished() throws Exception {
        AtomicBoolean finished = new AtomicBoolean();
        RecordManager.Companion.getInstance().getRecordQueue().setFinishCallback(() -> finished.set(true));
        // An absolute path opens the record as well as a bare name does.
        openRecord(writeRecord("bad_header", "question=q7\n0,100,10.0,20.0").getAbsolutePath());
        runUntil(finished::get, 300);
        assertTrue(finished.get());
    }

    private List<String> replay(File file) throws Exception {
        openRecord(file.getAbsolutePath());
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        RecordManager.Companion.getInstance().getRecordQueue().attachActivity(screen);
        // Never ends early: a fixed 50 rounds give any queued touches time to play, and the
        // release clears the queue so a later replay starts empty.
        runUntil(() -> false, 50);
        RecordManager.Companion.getInstance().release();
        return screen.touches;
    }
}
