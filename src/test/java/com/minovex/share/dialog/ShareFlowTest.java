/*
 * Drives the month-trophy share flow under Robolectric: from the home screen it opens the
 * calendar's trophy dialog and taps share to reach the share dialog, then tries both of its exits.
 * A Facebook tap must show the share-failure toast and dismiss the dialog. A system-share tap must
 * start a chooser that wraps an ACTION_SEND. That intent's stream must be the picture handed out
 * by the app's file provider.
 */
package com.minovex.share.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.dc.IconResIds;
import com.minovex.business.dc.dialog.TrophyDialog;
import com.minovex.business.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareFlowTest {

    @Test
    public void monthTrophySharesItsPictureThroughTheFileProvider() throws Exception {
        HomeActivity home = AppFlow.startToHome();
        // the dialog the calendar shows when a month is complete
        new TrophyDialog(home, IconResIds.secondIconIds[2], "2023.3", "calendar_scr").show();
        AppFlow.clickInDialog(R.id.shareButton);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareResultDialog);

        ShareResultDialog share = (ShareResultDialog) ShadowDialog.getLatestDialog();
        // Facebook (its stand-in has no service) reports the failure and closes the dialog
        AppFlow.clickInDialog(R.id.facebookShare);
        assertEquals(home.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());

        // The Facebook tap dismissed the dialog, so it is shown again before the second button can
        // be clicked in it.
        share.show();
        AppFlow.clickInDialog(R.id.primevalShare);
        Intent chooser = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull("the picture goes to the system share sheet", chooser);
        // The started activity is the chooser itself; the actual send intent rides inside it under
        // EXTRA_INTENT, which is where Intent.createChooser puts it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI whose authority is the package name plus ".fileprovider" means the image
        // is shared through the file provider rather than as a raw file path.
        assertEquals("content", image.getScheme());
        assertEquals(home.getPackageName() + ".fileprovider", image.getAuthority());
        assertEquals("shareImgFile.png", image.getLastPathSegment());
    }
}
