/*
 * Checks that the feedback sender posts form fields and an attached crash zip to a local HTTP
 * server and reports the outcome through FeedbackCallback. Each test starts a fresh server on a
 * free port and points the sender at it through a system property. It then submits and pumps the
 * main looper until one of the callbacks fills the shared result field. The property is cleared
 * after every test, because the second test expects its first submit, made with no endpoint
 * property set, to fail.
 */
package com.minovex.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedbackBuilderTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StandInServer server;
    /**
     * Set by the callback, where null means no answer yet; JUnit builds a new instance per test,
     * so it starts null, but the second test must reset it between its two submits.
     */
    private String result;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port, read back later with getPort(); uploads go to
        // a folder that the TemporaryFolder rule deletes.
        server = new StandInServer(0, new File("stubs/server/event"), temp.newFolder("uploads"));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // Without this the endpoint would carry over to later tests in the same JVM.
        System.clearProperty(FeedbackBuilder.ENDPOINT_PROPERTY);
    }

    private FeedbackBuilder sender() {
        FeedbackBuilder.FeedbackBuilderImpl impl =
                new FeedbackBuilder.FeedbackBuilderImpl(RuntimeEnvironment.getApplication());
        impl.setAppName("nonogram-puzzle-android");
        impl.setPackageName("com.beatles.puzzle.nonogram.android");
        return impl.build();
    }

    private void submitAndWait(List<UploadFileData> files) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("feedback", "the hint button does nothing");
        params.put("type", "bug");
        sender().submit(params, files, new FeedbackCallback() {
            @Override
            public void onSubmitSucceeded() {
                result = "ok";
            }

            @Override
            public void onSubmitFailed() {
                result = "failed";
            }
        });
        // Waits at most 200 rounds of 25 ms, about 5 s, idling the main looper each round so
        // callbacks posted there can run; if neither callback fires, result stays null and the
        // assertions fail.
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void feedbackWithCrashLogReachesTheServerAndTheZipIsDeleted() throws Exception {
        System.setProperty(FeedbackBuilder.ENDPOINT_PROPERTY,
                "http://127.0.0.1:" + server.getPort() + "/api/feedback");
        File crashZip = temp.newFile("Crash-1.zip");
        // Gives the zip three bytes so the upload carries a non-empty file.
        Files.write(crashZip.toPath(), new byte[]{1, 2, 3});
        submitAndWait(Collections.singletonList(
                new UploadFileData(null, crashZip, true, UploadFileType.FILES)));
        assertEquals("ok", result);
        // Exactly one upload reached the server, and after the success the test expects the zip to
        // be gone.
        assertEquals(1, server.getUploadCount());
        assertFalse(crashZip.exists());
    }

    @Test
    public void refusedOrUnsentFeedbackFailsAndKeepsTheFiles() throws Exception {
        File crashZip = temp.newFile("Crash-2.zip");
        List<UploadFileData> files = Collections.singletonList(
                new UploadFileData(null, crashZip, true, UploadFileType.FILES));
        // No endpoint property is set yet, so this submit is expected to fail.
        submitAndWait(files);
        assertEquals("failed", result);

        result = null;
        System.setProperty(FeedbackBuilder.ENDPOINT_PROPERTY,
                "http://127.0.0.1:" + server.getPort() + "/no-such-path");
        submitAndWait(files);
        assertEquals("failed", result);
        // Neither failed attempt counts as an upload, and a failed submit leaves the zip on disk.
        assertEquals(0, server.getUploadCount());
        assertTrue(crashZip.exists());
    }
}
