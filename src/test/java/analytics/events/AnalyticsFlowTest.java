/*
 * Robolectric tests that read ShadowLog output to see which analytics platforms receive an event.
 * The first test starts the app to Home and also checks that start-up installed the crash handler,
 * which writes one log file for an uncaught exception, and chose an A/B group. The other two
 * report events directly, through the shipped whitelist or straight to one provider.
 */
package analytics.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.minovex.AppFlow;
import com.minovex.abtest.AbTestConfig;
import com.minovex.abtest.AbTestManager;
import com.minovex.crash.CrashHandler;

import app.analytics.vendor.FirebaseProvider;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Analytics through the shipped whitelist to the stand-ins, the crash log and the A/B group. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFlowTest {

    /**
     * Scans every log line of the tag and matches on its start, so any later text in the line is
     * ignored.
     */
    private static boolean logged(String tag, String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static boolean awaitLogged(String tag, String prefix) throws InterruptedException {
        // Up to 300 rounds of running the main looper and sleeping 10 ms, about three seconds plus
        // looper time; the final check decides the result.
        for (int i = 0; i < 300 && !logged(tag, prefix); i++) {
            AppFlow.idle();
            Thread.sleep(10);
        }
        return logged(tag, prefix);
    }

    @Test
    public void startReportsEventsWritesCrashLogsAndJoinsAnAbGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppFlow.startToHome();
        // app_start is whitelisted for Firebase alone.
        assertTrue(awaitLogged("FirebaseAnalytics", "event app_start"));
        // Checked right after Firebase saw the event, without waiting.
        assertFalse(logged("AppEvents", "app_start"));

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The uncaught exception goes to the default handler; join makes sure the log file is
        // written before the directory is listed.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        // Exactly one file ending in "_crash" must exist, so a crash log from an earlier run would
        // fail the count.
        File[] logs = CrashHandler.getCrashDir(app).listFiles((dir, name) -> name.endsWith("_crash"));
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(log.contains("type:crash\nerrMsg:boom"));
        assertTrue(log.contains("IllegalStateException"));

        String group = AbTestManager.getInstance().getAbTag(app);
        // Group "0" must give the suffix "base", any other group "test".
        assertEquals("0".equals(group) ? "base" : "test", AbTestConfig.getInstance().getTagSuffix());
        assertEquals(36, AbTestConfig.getInstance().getTagPrefix().length());
    }

    /** An event missing from the whitelist reaches no platform; a listed one reaches only its own. */
    @Test
    public void whitelistRoutesAndDrops() throws Exception {
        // App.onCreate has set up analytics.
        new BaseEvent("not_on_the_list", new Bundle(), true).report();
        // Reported after the unlisted event, so once it shows up the unlisted one has had the same
        // time to appear.
        new BaseEvent("btn_click", new Bundle(), true).report();
        assertTrue(awaitLogged("FirebaseAnalytics", "event btn_click"));
        assertFalse(logged("FirebaseAnalytics", "event not_on_the_list"));
        assertFalse(logged("AppEvents", "not_on_the_list"));
        assertFalse(logged("AppEvents", "btn_click"));
    }

    /** An event a provider queues before its init is reported once the init runs. */
    @Test
    public void queuedEventIsReportedOnInit() {
        // Built directly instead of through the app; the check runs without waiting, so onInit
        // must send the queued event before returning.
        FirebaseProvider provider = new FirebaseProvider(RuntimeEnvironment.getApplication());
        provider.logEvent(new BaseEvent("queued_before_init", new Bundle(), true));
        provider.onInit();
        assertTrue(logged("FirebaseAnalytics", "event queued_before_init"));
    }
}
