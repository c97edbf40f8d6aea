/*
 * Checks Home's layout on a 360x760 dp xhdpi configuration set before the activity starts. The
 * play button must have a background, the header title colour must differ from the page background
 * colour, the questionnaire icon must not be shown, and the daily card must lie across the
 * window's width without spilling over either edge.
 */
package com.minovex.business.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.common.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** On a phone-sized screen Home's header, daily card and play button can be seen. */
    @Test
    public void homeReadsOnAPhoneScreen() {
        // The qualifiers are set before Home starts, so it inflates with this size and density.
        RuntimeEnvironment.setQualifiers("w360dp-h760dp-xhdpi");
        HomeActivity home = AppFlow.startToHome();

        assertNotNull("the tinted play button needs a background",
                home.findViewById(R.id.newGameBt).getBackground());
        assertNotEquals("header title drawn in the page colour",
                ThemeManager.getInstance().getColor(R.attr.commonBg),
                ((TextView) home.findViewById(R.id.titleTv)).getCurrentTextColor());
        assertFalse("no code handles the questionnaire icon",
                home.findViewById(R.id.questionnaireIconParent).isShown());

        View card = home.findViewById(R.id.centerView);
        int[] at = new int[2];
        // Gives the card's left edge on screen. With a 720 px window (360 dp at xhdpi), a card at
        // 16 that is 688 wide ends at 704 and passes.
        card.getLocationOnScreen(at);
        int width = home.getWindow().getDecorView().getWidth();
        assertTrue("daily card from " + at[0] + " to " + (at[0] + card.getWidth()) + " of " + width,
                at[0] >= 0 && at[0] + card.getWidth() <= width);
    }
}
