/*
 * Drives the app end to end through an event. With the rule's server started as a proxy, the home
 * screen loads the event and its card opens ActiveJigsawActivity. Four won games then lead back to
 * the page, where the badge is recorded and shown in the trophy room. AppFlow moves to the next
 * activity, waits on conditions and runs pending work, while GameFlow reads, solves and follows
 * each game. The second test opens BadgeDialog directly and checks its subtitle.
 */
package com.minovex.business.active.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.active.manager.ActiveManager;
import com.minovex.badge.dialog.BadgeDialog;
import com.minovex.business.game.activity.GameFlow;
import com.minovex.business.game.activity.GameResultActivity;
import com.minovex.business.game.activity.MainActivity;
import com.minovex.dialog.RateDialog;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.trophy.activity.TrophyRoomActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;


import server.StandInServer;
import server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class EventFlowTest {

    /**
     * The first test starts this server as a proxy before the home screen opens, and the second
     * test never starts it.
     */
    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    @Test
    public void eventFromTheServerPlayedThroughAPageEarnsItsBadge() throws Exception {
        standIn.startAsProxy();
        HomeActivity home = AppFlow.startToHome();
        // the start loads events once a process; a later test in the same run asks again
        ActiveManager.getInstance().loadActiveData();
        assertTrue("the event list and content load",
                AppFlow.await(() -> ActiveManager.getInstance().getCurrentActive() != null));
        // Runs pending work so the home screen has caught up with the loaded event before its card
        // is clicked.
        AppFlow.idle();

        home.findViewById(R.id.activeBgView).performClick();
        ActiveJigsawActivity jigsaw = AppFlow.next(home);
        assertNotNull("the event card opens the jigsaw screen", jigsaw);
        jigsaw.findViewById(R.id.newGameBtn).performClick();
        // The game is started some time after the click, so the test waits for the started intent
        // and keeps it to print if the next screen is not MainActivity.
        assertTrue(AppFlow.await(() -> Shadows.shadowOf(jigsaw).peekNextStartedActivity() != null));
        Intent game = Shadows.shadowOf(jigsaw).peekNextStartedActivity();
        Activity puzzle = AppFlow.next(jigsaw);
        assertTrue(game.toString(), puzzle instanceof MainActivity);

        // the page's four puzzles, each won and followed by "next game"; the last leads back
        Activity next = puzzle;
        for (int i = 0; i < 4; i++) {
            MainActivity main = (MainActivity) next;
            // Solving waits until GameFlow.data returns the game's data.
            assertTrue(AppFlow.await(() -> GameFlow.data(main) != null));
            GameFlow.solve(main);
            GameResultActivity result = GameFlow.awaitNext(next);
            AppFlow.idle();
            // A rating dialog may follow a win, and it is dismissed when showing before continue
            // is pressed.
            Dialog rate = ShadowDialog.getLatestDialog();
            if (rate instanceof RateDialog && rate.isShowing()) {
                rate.dismiss();
                AppFlow.idle();
            }
            result.findViewById(R.id.resultContinueBtn).performClick();
            next = AppFlow.next(result);
        }
        assertTrue(String.valueOf(next), next instanceof ActiveJigsawActivity);
        assertTrue("the finished page's badge is recorded",
                ActiveManager.getInstance().isTrophyRecorded(StandInServer.EVENT_ID, 0));
        assertEquals("4/4", ((TextView) next.findViewById(R.id.pagerText)).getText().toString());
        assertEquals(View.VISIBLE, next.findViewById(R.id.bigPictureImgParent).getVisibility());

        // the trophy room's event page holds the badge, and the badge opens its dialog
        next.findViewById(R.id.rightTwoIconParent).performClick();
        TrophyRoomActivity room = AppFlow.next(next);
        // The badge view may be missing or have no listener at first, so each poll clicks it only
        // once it is clickable, and the poll succeeds when the latest dialog is a BadgeDialog.
        assertTrue(AppFlow.await(() -> {
            View badge = room.findViewById(R.id.trophyActiveImg);
            if (badge != null && badge.hasOnClickListeners()) {
                badge.performClick();
            }
            return ShadowDialog.getLatestDialog() instanceof BadgeDialog;
        }));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void badgeDialogShowsItsSubtitle() {
        HomeActivity home = AppFlow.startToHome();
        // The fourth argument is the text expected in pictureDateTv; the second is passed as null.
        BadgeDialog dialog = new BadgeDialog(home, null, "Badge", "Spring event", "trophy_room_scr");
        dialog.show();
        // The subtitle is polled with await instead of being read once right after show.
        assertTrue(AppFlow.await(() -> "Spring event".equals(((TextView) dialog
                .findViewById(R.id.pictureDateTv)).getText().toString())));
    }
}
