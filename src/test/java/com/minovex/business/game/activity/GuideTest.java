/*
 * Two tutorial checks. The first opens the guide from settings and presses skip until the guide
 * activity finishes. The second draws a freshly built GuideTeachView into a real bitmap before any
 * highlight areas are set.
 */
package com.minovex.business.game.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.guide.view.GuideTeachView;
import com.minovex.business.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /** Job 6: Home, settings, the tutorial; skipping runs its steps to the end and closes it. */
    @Test
    public void tutorialFromSettingsRunsToItsEnd() {
        HomeActivity home = AppFlow.startToHome();
        Activity settings = AppFlow.openSettings(home, R.id.guideItem);
        settings.findViewById(R.id.guideItem).performClick();
        AppFlow.idle();
        GuideActivity guide = AppFlow.next(settings);
        assertNotNull(guide);
        // At most four skip presses are made, stopping as soon as the activity is finishing;
        // settle runs between presses so posted work can land.
        for (int i = 0; i < 4 && !guide.isFinishing(); i++) {
            guide.findViewById(R.id.guideSkip).performClick();
            GameFlow.settle();
        }
        // Fails if four skips were not enough to end the tutorial.
        assertTrue(guide.isFinishing());
    }

    /** Job 6: the teach overlay is drawn as inflated, before any highlight areas are set. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teachViewDrawsBeforeItsAreasAreSet() {
        // The view is built in code with no attribute set and no highlight areas, as it stands
        // right after inflation.
        GuideTeachView view = new GuideTeachView(RuntimeEnvironment.getApplication(), null);
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 400, 400);
        // There is no assertion: the test passes when drawing into a 400 by 400 ARGB bitmap under
        // native graphics mode does not throw.
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }
}
