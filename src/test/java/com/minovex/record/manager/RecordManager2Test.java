/*
 * Checks the recording side. RecordManager2, obtained from the shared RecordManager, writes a JSON
 * header and one line per touch to the file named by its key provider, and uploads that file to
 * the configured URL. Writing and uploading run off the test thread, so the tests poll the file or
 * the server instead of asserting at once. A failed upload leaves the file and its isUpload flag
 * as they were. A successful one calls the uploaded callback and sets the flag in the header.
 */
package com.minovex.record.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;

import com.minovex.k.f.ScreenInfoBean;
import com.minovex.record.util.RecordUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RecordManager2Test {
    private Application app;
    private File recordFile;
    /**
     * Receives the names of uploaded records through the callback given to RecordManager.init.
     */
    private final List<String> uploaded = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RecordManager.Companion.getInstance().init(app, 50, "http://127.0.0.1:1/", uploaded::add);
        recordFile = new File(RecordUtils.INSTANCE.getRecordDir(app, "record/"), "u1_1080_1920_440--7_0");
    }

    @After
    public void tearDown() {
        RecordManager.Companion.getInstance().release();
    }

    private RecordManager2 startRecord() {
        // The key provider sets the file path, so it is set before logRecord writes the header.
        RecordManager2 store = RecordManager.Companion.getInstance().newUploader(app);
        store.setKeyProvider(recordFile::getAbsolutePath);
        RecordTestBean bean = new RecordTestBean();
        bean.question = "q7";
        ScreenInfoBean screen = new ScreenInfoBean();
        screen.setScreenWidth(1080);
        screen.setScreenHeight(1920);
        screen.setScreenDensity(440);
        store.logRecord(bean, screen, "1.5.0");
        return store;
    }

    private static void touch(RecordManager2 store, long time, int action, float x, float y) {
        // The event is recycled right after the call, so the written line depends only on what
        // recordTouch reads during it.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        store.recordTouch(event);
        event.recycle();
    }

    private List<String> waitForLines(int count) throws Exception {
        // Polls up to 500 rounds of 10 ms, about 5 s, because a file caught mid-write may hold
        // fewer lines than asked for.
        for (int i = 0; i < 500; i++) {
            if (recordFile.isFile()) {
                List<String> lines = Files.readAllLines(recordFile.toPath());
                if (lines.size() >= count) {
                    return lines;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("record file not written: " + recordFile);
    }

    @Test
    public void movesAreWrittenAsHeaderAndTouchLines() throws Exception {
        RecordManager2 store = startRecord();
        touch(store, 1000, MotionEvent.ACTION_DOWN, 12f, 34f);
        touch(store, 1050, MotionEvent.ACTION_MOVE, 40f, 34f);
        touch(store, 1080, MotionEvent.ACTION_UP, 40f, 35.5f);
        List<String> lines = waitForLines(4);
        store.release();

        assertEquals(4, lines.size());
        JSONObject header = new JSONObject(lines.get(0));
        assertEquals(1, header.getInt("data_version"));
        assertEquals("1.5.0", header.getString("app_version"));
        assertFalse(header.getBoolean("isUpload"));
        assertEquals("q7", new JSONObject(header.getString("question")).getString("question"));
        ScreenInfoBean screen = ScreenInfoBean.Companion.parse(new JSONObject(header.getString("screen")));
        assertEquals(1080, screen.getScreenWidth());
        assertEquals(440, screen.getScreenDensity());
        assertEquals(1, header.getJSONArray("time_stamp").length());
        // The first delta is taken against the header's write time, the others between touches.
        assertTrue(lines.get(1), lines.get(1).matches("0,\\d+,12\\.0,34\\.0"));
        // Deltas are 1050 − 1000 = 50 and 1080 − 1050 = 30, and the actions are written by code:
        // MOVE as 2, UP as 1.
        assertEquals("2,50,40.0,34.0", lines.get(2));
        assertEquals("1,30,40.0,35.5", lines.get(3));
    }

    @Test
    public void failedUploadLeavesTheRecordForTheNextPass() throws Exception {
        // Starts at 500, so the first upload is refused.
        AtomicInteger status = new AtomicInteger(500);
        List<String> paths = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Reads the whole body before answering, records the path, and sends -1 for a response
            // with no body.
            exchange.getRequestBody().readAllBytes();
            paths.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(status.get(), -1);
            exchange.close();
        });
        server.start();
        try {
            // The record's file name is appended to this base, giving "/record/" plus the name.
            RecordManager.Companion.getInstance().setUploadUrl(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/record/");
            RecordManager2 store = startRecord();
            touch(store, 1000, MotionEvent.ACTION_DOWN, 12f, 34f);
            waitForLines(2);

            store.startUpload(app);
            for (int i = 0; i < 500 && paths.isEmpty(); i++) {
                Thread.sleep(10);
            }
            // After the request arrives, the extra 200 ms let the client handle the 500 answer
            // before the file is checked.
            Thread.sleep(200);
            assertEquals(List.of("/record/" + recordFile.getName()), paths);
            assertTrue(recordFile.isFile());
            List<String> lines = Files.readAllLines(recordFile.toPath(), StandardCharsets.UTF_8);
            // The refused upload leaves both lines, a false isUpload flag and no callback.
            assertEquals(2, lines.size());
            assertFalse(new JSONObject(lines.get(0)).getBoolean("isUpload"));
            assertTrue(uploaded.isEmpty());

            // A second pass over the same file now succeeds: the callback gets the name and the
            // header flag is rewritten to true, with the line count unchanged.
            status.set(200);
            store.startUpload(app);
            for (int i = 0; i < 500 && uploaded.isEmpty(); i++) {
                Thread.sleep(10);
            }
            assertEquals(List.of(recordFile.getName()), uploaded);
            lines = Files.readAllLines(recordFile.toPath(), StandardCharsets.UTF_8);
            assertTrue(new JSONObject(lines.get(0)).getBoolean("isUpload"));
            assertEquals(2, lines.size());
            store.release();
        } finally {
            // Runs even when an assertion fails, so the port is freed.
            server.stop(0);
        }
    }
}
