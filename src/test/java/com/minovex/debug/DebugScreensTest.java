/*
 * Taps through the debug screens after the normal start-up. On the main debug screen it covers the
 * notification, VIP override, puzzle-from-text, language check and language switch controls. On
 * the ad debug screen it covers the switches, the clear button and log export. Each effect is read
 * back where it lands: shadow notifications and started activities, stored preferences, view
 * colours and visibility, toast text, the dialog's locale and the exported file.
 */
package com.minovex.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.adsdk.common.AdConfigPrefs;
import com.minovex.adsdk.common.util.LogBuffer;
import com.minovex.adsdk.debug.AdDebugActivity;
import com.minovex.adsdk.debug.AdLogActivity;
import com.minovex.business.game.activity.MainActivity;
import com.minovex.common.notification.NotificationType;
import com.minovex.common.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    /**
     * Draining the main looper after the click makes work the click posts finish before the caller
     * checks.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        AppFlow.idle();
    }

    /**
     * The cast fails unless the view's background is a plain colour drawable.
     */
    private static int background(Activity a, int id) {
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void debugScreenButtonsAct() {
        Application app = RuntimeEnvironment.getApplication();
        AppFlow.startToHome();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        AppFlow.idle();
        // The text starting with "groupId:" shows the screen filled its debug message on start.
        assertTrue(((TextView) debug.findViewById(R.id.debugMsg)).getText().toString().startsWith("groupId:"));

        // A test notification of the pool's id 19 (a daily-challenge push).
        ((EditText) debug.findViewById(R.id.editText)).setText("19");
        tap(debug, R.id.notificationShowBtn);
        List<Notification> shown = Shadows.shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Intent tap = Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The tap intent names the pool entry's type and carries the typed id, as a fired alarm
        // does.
        assertEquals(NotificationType.DC.getName(), tap.getStringExtra("type"));
        assertEquals(19, tap.getIntExtra("notificationId", 0));

        // VIP override: the chosen button is the highlighted one, and the choice is kept.
        int off = background(debug, R.id.debugVip);
        tap(debug, R.id.debugVip);
        // Stored values are 1 after VIP, 2 after not-VIP and -1 after clear; 0 is only the read
        // default, so a missing key fails every check.
        assertEquals(1, PrefsUtil.getInt("debug_vip_state", 0));
        assertTrue(background(debug, R.id.debugVip) != off);
        tap(debug, R.id.debugNotVip);
        assertEquals(2, PrefsUtil.getInt("debug_vip_state", 0));
        assertEquals(off, background(debug, R.id.debugVip));
        tap(debug, R.id.clearDebugState);
        assertEquals(-1, PrefsUtil.getInt("debug_vip_state", 0));

        // A puzzle typed as text starts a game; text that is no puzzle starts nothing.
        ((EditText) debug.findViewById(R.id.questionStrEdit)).setText("not json");
        // Text that does not parse starts no activity, so getNextStartedActivity stays null.
        tap(debug, R.id.questionStartBtn);
        assertEquals(null, Shadows.shadowOf(debug).getNextStartedActivity());
        ((EditText) debug.findViewById(R.id.questionStrEdit))
                .setText("{\"id\":7001,\"w\":5,\"h\":5,\"question\":\"xoxoxooOOoooxoooooOoxoxox\"}");
        // A JSON object with id, w, h and question keys is enough to open the game screen.
        tap(debug, R.id.questionStartBtn);
        MainActivity game = AppFlow.next(debug);
        assertNotNull(game);

        // The multi-language check formats the checked strings in every supported language.
        tap(debug, R.id.testMultiLanguage);
        assertEquals("ok,没问题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The language dialog lists the languages; a tap switches the locale.
        tap(debug, R.id.changeLanguage);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LanguageDialog);
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.debugLanguageRoot);
        View first = null;
        // The root may hold other views, so the first TextView child is taken as the first
        // language row.
        for (int i = 0; i < rows.getChildCount() && first == null; i++) {
            if (rows.getChildAt(i) instanceof TextView) {
                first = rows.getChildAt(i);
            }
        }
        assertTrue(((TextView) first).getText().toString().startsWith("af "));
        first.performClick();
        AppFlow.idle();
        // The locale is read from the dialog context's configuration after the click, which must
        // now list "af" first.
        Locale now = ShadowDialog.getLatestDialog().getContext().getResources().getConfiguration().getLocales().get(0);
        assertEquals("af", now.getLanguage());
    }

    @Test
    public void adDebugSwitchesPersistAndTheLogIsSaved() throws Exception {
        AppFlow.startToHome();
        AdDebugActivity ads = Robolectric.buildActivity(AdDebugActivity.class).setup().get();
        AppFlow.idle();
        TextView debugText = ads.findViewById(R.id.debug_setting_tv);
        // Kept to prove that clearing restores the screen text exactly.
        String unchanged = debugText.getText().toString();

        // Each tap flips the stored "test_debug_key" between "1" and "0" and the text's ending
        // between true and false.
        tap(ads, R.id.debug_sw);
        assertEquals("1", AdConfigPrefs.getString(ads, "test_debug_key", ""));
        assertTrue(debugText.getText().toString().endsWith("true"));
        tap(ads, R.id.debug_sw);
        assertEquals("0", AdConfigPrefs.getString(ads, "test_debug_key", ""));
        assertTrue(debugText.getText().toString().endsWith("false"));

        // The log button stays invisible until the log switch is on.
        assertEquals(View.INVISIBLE, ads.findViewById(R.id.log_btn).getVisibility());
        tap(ads, R.id.log_sw);
        assertEquals(View.VISIBLE, ads.findViewById(R.id.log_btn).getVisibility());

        // Clearing drops every override and the screen shows the in-code values again.
        tap(ads, R.id.delete_btn);
        // The empty default coming back means the key is gone, not set to "0".
        assertEquals("", AdConfigPrefs.getString(ads, "test_debug_key", ""));
        assertEquals(unchanged, debugText.getText().toString());
        assertEquals(View.INVISIBLE, ads.findViewById(R.id.log_btn).getVisibility());

        // The clear turned logging off, so the switch is tapped again; LogBuffer is enabled
        // directly so the appended line is recorded.
        tap(ads, R.id.log_sw);
        LogBuffer.setEnabled(true);
        LogBuffer.append("test", "ad shown");
        tap(ads, R.id.log_btn);
        AdLogActivity log = AppFlow.next(ads);
        assertNotNull(log);
        assertTrue(((TextView) log.findViewById(R.id.log_tv)).getText().toString().contains("ad shown"));
        tap(log, R.id.download_tv);
        // The export goes to the root of the app's external files directory; the loop waits up to
        // about five seconds for the file, and the extra wait and idle let the write and the path
        // label finish.
        File file = new File(log.getExternalFilesDir("").getPath() + "/minovex_ad_log.txt");
        for (int i = 0; i < 250 && !file.exists(); i++) {
            Thread.sleep(20);
            AppFlow.idle();
        }
        Thread.sleep(100);
        AppFlow.idle();
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("ad shown"));
        assertTrue(((TextView) log.findViewById(R.id.log_file_tv)).getText().toString()
                .endsWith(file.getAbsolutePath()));
    }
}
