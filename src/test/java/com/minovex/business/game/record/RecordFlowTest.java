package com.minovex.business.game.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.activityrecordscreen.activity.DebugUserRecordActivity;
import com.minovex.business.game.activity.MainActivity;
import com.minovex.business.game.record.handler.MainRecordHandler;
import com.minovex.business.home.HomeActivity;
import com.minovex.debug.DebugActivity;
import com.minovex.record.manager.RecordManager;
import com.minovex.record.util.RecordUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A game records its touches, the offline upload leaves the file, and the debug screen's record
 * field replays it on the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordFlowTest {

    private static void tap(Activity activity, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The centre of the view in window coordinates, because the events enter through the
        // activity's window rather than at the view itself.
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event is stamped 40 ms after the down, at the same spot, so the pair reads as a
        // short tap.
        MotionEvent up = MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    private static List<String> awaitLines(File dir, int count) throws Exception {
        // Polls for up to about five seconds (500 tries of 10 ms). It returns only when exactly
        // one file exists and that file has at least count lines; with more files than one it
        // keeps waiting and ends in the AssertionError.
        for (int i = 0; i < 500; i++) {
            File[] files = dir.listFiles();
            if (files != null && files.length == 1) {
                List<String> lines = Files.readAllLines(files[0].toPath());
                if (lines.size() >= count) {
                    return lines;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no record with " + count + " lines in " + dir);
    }

    @Test
    public void movesAreRecordedKeptOfflineAndReplayed() throws Exception {
        HomeActivity home = AppFlow.startToHome();
        home.findViewById(R.id.newGameBt).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppFlow.idle();
        View board = game.get().findViewById(R.id.sudokuView);
        tap(game.get(), board);
        tap(game.get(), board);

        File dir = new File(RecordUtils.INSTANCE.getRecordDir(home, "record"));
        // Two taps must give a file of at least five lines; the second and third lines are told
        // apart by their first comma-separated field, 0 and then 1.
        List<String> lines = awaitLines(dir, 5);
        assertTrue(lines.get(1).startsWith("0,"));
        assertTrue(lines.get(2).startsWith("1,"));

        // Pausing the game posts the record; offline the upload fails and the file stays.
        game.pause();
        // A fixed wait, not a poll, so the failed upload is over before the file is read.
        Thread.sleep(500);
        File record = dir.listFiles()[0];
        assertTrue(record.isFile());
        // The first line of the record is a JSON object, and its isUpload flag is still false
        // after the upload failed offline.
        assertFalse(new JSONObject(Files.readAllLines(record.toPath()).get(0)).getBoolean("isUpload"));
        game.stop().destroy();

        // The debug screen's record field takes "<type>/<record name>".
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ((EditText) debug.findViewById(R.id.debugRecordEdit)).setText(MainRecordHandler.RECORD_TYPE + "/" + record.getName());
        debug.findViewById(R.id.debugRecordBtn).performClick();
        Intent playback = shadowOf(debug).getNextStartedActivity();
        assertEquals(DebugUserRecordActivity.class.getName(), playback.getComponent().getClassName());
        DebugUserRecordActivity screen = Robolectric.buildActivity(DebugUserRecordActivity.class, playback).setup().get();
        // Polls up to 300 times, idling the looper each round so posted work can run, until the
        // record manager reports pending records.
        for (int i = 0; i < 300 && !RecordManager.Companion.getInstance().hasPendingRecords(); i++) {
            AppFlow.idle();
            Thread.sleep(10);
        }
        assertTrue(RecordManager.Companion.getInstance().hasPendingRecords());
        AppFlow.idle();
        // The recorded question opens on the game screen for the replay.
        Intent replay = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(replay);
        assertEquals(MainActivity.class.getName(), replay.getComponent().getClassName());

        // A name that exists neither here nor at the (offline) upload address opens nothing.
        ((EditText) debug.findViewById(R.id.debugRecordEdit)).setText(MainRecordHandler.RECORD_TYPE + "/none.txt");
        debug.findViewById(R.id.debugRecordBtn).performClick();
        // Builds the playback screen from whatever intent the button started, without checking it
        // this time.
        Robolectric.buildActivity(DebugUserRecordActivity.class, shadowOf(debug).getNextStartedActivity()).setup();
        // Fifty idle rounds give any late start the chance to happen before the null check.
        for (int i = 0; i < 50; i++) {
            AppFlow.idle();
            Thread.sleep(10);
        }
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
