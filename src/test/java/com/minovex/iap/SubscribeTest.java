/*
 * Drives the subscription flow through the real screens with a test billing store: opening the
 * plan screen from Home, the game screen and Settings, buying, restoring, and how paid status
 * affects hints. Ownership is set with TestStore.own and only takes effect once
 * SubscriptionManager.refreshVipState runs. tearDown clears the store and refreshes again, so paid
 * status from one test does not carry into the next. AppFlow.idle runs pending main-thread work
 * after clicks, before results are checked.
 */
package com.minovex.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.RectF;
import android.widget.TextView;

import com.android.billingclient.api.TestStore;
import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.game.activity.GameFlow;
import com.minovex.business.game.activity.MainActivity;
import com.minovex.business.game.dialog.GiveHintDialog;
import com.minovex.business.game.nonogram.HintManager;
import com.minovex.business.game.view.NonogramInputView;
import com.minovex.business.home.HomeActivity;
import com.minovex.iap.activity.SubscribeActivity;
import com.minovex.iap.dialog.RestoreResultDialog;
import com.minovex.iap.dialog.SubscribeSuccessDialog;
import com.minovex.iap.subscription.SubscriptionManager;
import com.minovex.save.KvStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    @After
    public void tearDown() {
        // The order matters: the store is cleared first, so the refresh that follows sees nothing
        // owned and drops paid status.
        TestStore.clear();
        SubscriptionManager.getInstance().refreshVipState();
        AppFlow.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fails unless the newest dialog is the restore result dialog, then returns its status line
     * for comparison with a string resource.
     */
    private static String restoreText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RestoreResultDialog);
        return ((TextView) dialog.findViewById(R.id.restoreStateTv)).getText().toString();
    }

    /**
     * From the Home header: three plans at the fallback prices; the chosen plan, enlarged, stays
     * on a phone-sized screen; a purchase fails; nothing to restore.
     */
    @Test
    public void planScreenFromHomeBuysNothingAndRestoresNothing() {
        // 360dp at xhdpi is 720 px wide, a narrow screen on which an enlarged plan could spill
        // past the edges.
        RuntimeEnvironment.setQualifiers("w360dp-h760dp-xhdpi");
        HomeActivity home = AppFlow.startToHome();
        home.findViewById(R.id.subscribeLottieIconParent).performClick();
        SubscribeActivity screen = AppFlow.next(home);
        assertEquals("1.29", text(screen, R.id.weekUsePriceTv));
        assertEquals("2.99", text(screen, R.id.monthUsePriceTv));
        assertEquals("12.99", text(screen, R.id.yearUsePriceTv));

        screen.findViewById(R.id.buyPlanYear).performClick();
        AppFlow.idle();
        // drawnRect gives the bounds as drawn, so a plan scaled up on selection reports a width
        // above its layout width.
        RectF year = AppFlow.drawnRect(screen.findViewById(R.id.buyPlanYear));
        assertTrue(year.width() > screen.findViewById(R.id.buyPlanYear).getWidth());
        // Both drawn edges must stay inside the window's decor view.
        assertTrue(year.left >= 0 && year.right <= screen.getWindow().getDecorView().getWidth());
        screen.findViewById(R.id.buyBtn).performClick();
        AppFlow.idle();
        // The failed purchase is reported by toast, and paid status stays off.
        assertEquals(screen.getString(R.string.purchase_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(SubscriptionManager.getInstance().isVip());

        screen.findViewById(R.id.restoreTv).performClick();
        AppFlow.idle();
        assertEquals(screen.getString(R.string.restore_fail), restoreText());
    }

    /** The game screen's header button opens the plan screen too. */
    @Test
    public void gameScreenOpensPlans() {
        HomeActivity home = AppFlow.startToHome();
        home.findViewById(R.id.newGameBt).performClick();
        Activity game = AppFlow.next(home);
        game.findViewById(R.id.subscribeIconParent).performClick();
        assertTrue(AppFlow.next(game) instanceof SubscribeActivity);
    }

    /** A paid player without hints still gets one: an armed hint fills a cell, nothing offered. */
    @Test
    public void paidPlayerHintsWithoutCount() throws Exception {
        HomeActivity home = AppFlow.startToHome();
        KvStore.getInstance().putInt(home.getString(R.string.key_smart_hint_enable), 0);
        TestStore.own("sub_1_month");
        // Returns true once the refresh sees the owned monthly subscription.
        assertTrue(SubscriptionManager.getInstance().refreshVipState());
        home.findViewById(R.id.newGameBt).performClick();
        MainActivity game = AppFlow.next(home);
        // With no hints left, only paid status can let the armed hint work.
        HintManager.getInstance().setHintCount(0);
        ((NonogramInputView) game.findViewById(R.id.inputLayout)).setHintActive(true);
        int[] cell = GameFlow.rightCell(game);
        GameFlow.tap(game, cell[0], cell[1]);
        assertEquals(2, GameFlow.cell(game, cell[0], cell[1]).getFilledNum());
        // A paid player is not offered the dialog for getting more hints.
        assertFalse(ShadowDialog.getLatestDialog() instanceof GiveHintDialog);
    }

    /** Paid only through test code: the restore then reports the purchase and the plan banner shows. */
    @Test
    public void aPaidStoreRestoresVip() throws Exception {
        HomeActivity home = AppFlow.startToHome();
        home.findViewById(R.id.settingIncoParent).performClick();
        Activity settings = AppFlow.next(home);
        // Settings inflates its layout off the main thread.
        for (int i = 0; i < 300 && settings.findViewById(R.id.buyBtn) == null; i++) {
            AppFlow.idle();
            Thread.sleep(10);
        }
        settings.findViewById(R.id.buyBtn).performClick();
        SubscribeActivity screen = AppFlow.next(settings);

        // Ownership is granted after the plan screen is open, so the open screen must react to the
        // refresh by showing its already-bought layout.
        TestStore.own("sub_1_month");
        assertTrue(SubscriptionManager.getInstance().refreshVipState());
        AppFlow.idle();
        assertTrue(SubscriptionManager.getInstance().isVip());
        // The plan screen now shows its already-bought layout.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.alreadyBuyLayout).getVisibility());
        screen.findViewById(R.id.restoreTv).performClick();
        AppFlow.idle();
        // With a purchase owned, the restore reports success.
        assertEquals(screen.getString(R.string.restore_success), restoreText());

        // What a successful purchase opens (the stand-in store never completes one).
        new SubscribeSuccessDialog(screen, "from_subscribe_success").show();
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.get_premium_success),
                ((TextView) success.findViewById(R.id.titleTv)).getText().toString());
        // The right button closes the success dialog.
        success.findViewById(R.id.rightBtn).performClick();
        assertFalse(success.isShowing());
    }
}
