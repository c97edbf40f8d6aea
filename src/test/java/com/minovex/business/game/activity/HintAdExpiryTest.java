package com.minovex.business.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.minovex.AppFlow;
import com.minovex.adsdk.AdHelper;
import com.minovex.adsdk.AdUnit;
import com.minovex.dialog.PreAdDialog;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 14: a cached rewarded ad past the config's cache duration (its own JVM: no earlier show). */
@RunWith(RobolectricTestRunner.class)
public class HintAdExpiryTest {

    /**
     * A hint ad loaded longer ago than the config's cache duration is no longer shown; "watch ad"
     * reloads the slot at once and shows the fresh ad, and its reward gives a hint.
     */
    @Test
    public void expiredHintAdIsReloadedAndShown() throws Exception {
        MainActivity main = HintAdFlowTest.newGameWithNoHints();
        Field loadedTime = AdUnit.class.getDeclaredField("loadedTime");
        loadedTime.setAccessible(true);
        long age = (AdHelper.getInstance().getCacheDuration() + 1) * 60 * 1000L;
        List<AdUnit> units = AdHelper.getInstance().getPlacement("hint").getAdUnits();
        assertTrue(AppFlow.await(() -> units.stream().anyMatch(AdUnit::isValid)));
        for (AdUnit unit : units) {
            loadedTime.setLong(unit, loadedTime.getLong(unit) - age);
        }

        Dialog dialog = HintAdFlowTest.outOfHintsWatchAd(main);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PreAdDialog);
        AppFlow.idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, main.gameController.getHintCount());
    }
}
