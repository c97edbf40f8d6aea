package com.minovex.crash;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import server.StandInServer;
import server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class CrashLogFlowTest {

    @Rule
    public StandInServerRule standIn = new StandInServerRule();

    /** Job 15: the log of a crash leaves with the next feedback, zipped beside the text. */
    @Test
    public void crashLogTravelsWithFeedback() throws Exception {
        HomeActivity home = AppFlow.startToHome();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();

        StandInServer server = standIn.startForFeedback();
        Activity settings = AppFlow.openSettings(home, R.id.feedbackItem);
        settings.findViewById(R.id.feedbackItem).performClick();
        Activity feedback = AppFlow.next(settings);
        ((CompoundButton) ((RadioGroup) feedback.findViewById(R.id.radioGroup)).getChildAt(0)).setChecked(true);
        ((EditText) feedback.findViewById(R.id.feedbackContentEt)).setText("it closed by itself");
        feedback.findViewById(R.id.submitBtn).performClick();
        assertTrue(AppFlow.await(() -> server.getUploadCount() == 1));

        byte[] body = Files.readAllBytes(new File(standIn.uploads(), "feedback-1.multipart").toPath());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int zipStart = text.indexOf("PK\u0003\u0004");
        assertTrue("the upload holds a zip", zipStart >= 0);
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body, zipStart, body.length - zipStart));
        boolean found = false;
        for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
            if (e.getName().endsWith("_crash")) {
                String log = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                found = log.contains("errMsg:boom") && log.contains("IllegalStateException");
            }
        }
        assertTrue("the crash log is in the zip", found);
    }
}
