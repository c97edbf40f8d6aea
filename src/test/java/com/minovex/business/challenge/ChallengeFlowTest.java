/*
 * Walks through the challenge tab from the home screen. Its fragment shows a stage label, its help
 * icon opens a PagerDialog, and its new game button starts MainActivity, where a win opens the
 * result screen. The qualifiers fix the screen at 360x760 dp, so the layout and the final geometry
 * check run at a known size.
 */
package com.minovex.business.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.game.activity.GameFlow;
import com.minovex.business.game.activity.MainActivity;
import com.minovex.business.home.HomeActivity;
import com.minovex.dialog.PagerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChallengeFlowTest {

    @Test
    public void challengeTabShowsStageHelpAndStartsAGame() {
        // Set before startToHome, so the home activity is created with this configuration.
        RuntimeEnvironment.setQualifiers("w360dp-h760dp-xhdpi");
        HomeActivity home = AppFlow.startToHome();
        home.findViewById(R.id.challengeIconParent).performClick();
        AppFlow.idle();
        ChallengeFragment challenge = AppFlow.shownFragment(home, ChallengeFragment.class);
        assertNotNull(challenge);
        TextView stage = challenge.requireView().findViewById(R.id.stageTV);
        assertNotNull(stage);
        assertTrue(stage.getText().length() > 0);

        challenge.requireView().findViewById(R.id.explanationIcon).performClick();
        AppFlow.idle();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof PagerDialog);
        assertTrue(help.isShowing());
        help.dismiss();

        challenge.requireView().findViewById(R.id.newGameBtn).performClick();
        // The game starts some time after the click, so the test waits for a started activity
        // before taking it.
        assertTrue(AppFlow.await(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null));
        MainActivity game = AppFlow.next(home);
        assertNotNull(game);

        // A win opens the result, where the picture flies into its frame.
        GameFlow.solve(game);
        Activity result = GameFlow.awaitNext(game);
        // Rect.contains also accepts equal edges, so a picture that exactly fills the frame
        // passes.
        assertTrue(AppFlow.drawnRect(result.findViewById(R.id.gameResultNonogramFl))
                .contains(AppFlow.drawnRect(result.findViewById(R.id.animNonogramView))));
    }
}
