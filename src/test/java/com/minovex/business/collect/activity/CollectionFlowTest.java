/*
 * Covers the collection screen in two ways. In the end-to-end flow, a level won from home shows as
 * a picture in CollectActivity, and its replay dialog restarts the same question. A unit check
 * verifies that SimpleNonogramView redraws at a new size. firstPicture is used both to wait for
 * the collection to fill and to click the picture.
 */
package com.minovex.business.collect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.game.activity.GameFlow;
import com.minovex.business.game.activity.MainActivity;
import com.minovex.business.game.question.QuestionLoader;
import com.minovex.business.game.view.SimpleNonogramView;
import com.minovex.business.home.HomeActivity;
import com.minovex.collection.dialog.ReplayConfirmDialog;
import com.minovex.data.bean.GameData;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CollectionFlowTest {

    /**
     * Depth-first in child order; a hidden picture is skipped, and null means no shown picture
     * yet, which the await treats as not ready.
     */
    private static SimpleNonogramView firstPicture(View v) {
        if (v instanceof SimpleNonogramView && v.isShown()) {
            return (SimpleNonogramView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SimpleNonogramView found = firstPicture(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Job 10: a won level shows in the collection, and its picture replays the same puzzle. */
    @Test
    public void finishedLevelShowsInTheCollectionAndReplays() {
        HomeActivity home = AppFlow.startToHome();
        home.findViewById(R.id.newGameBt).performClick();
        MainActivity game = AppFlow.next(home);
        // The data is read before solving so its question can be compared with the replay's.
        GameData won = GameFlow.data(game);
        GameFlow.solve(game);
        // Only the result screen's arrival is checked; the flow then continues from the saved home
        // activity.
        assertNotNull(GameFlow.awaitNext(game));

        home.findViewById(R.id.collectIconParent).performClick();
        CollectActivity collection = AppFlow.next(home);
        assertTrue("the finished picture shows",
                AppFlow.await(() -> firstPicture(collection.getWindow().getDecorView()) != null));
        // Looked up again, because the await only reported that a picture exists.
        firstPicture(collection.getWindow().getDecorView()).performClick();
        AppFlow.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof ReplayConfirmDialog);

        dialog.findViewById(R.id.restartBtn).performClick();
        MainActivity replay = AppFlow.next(collection);
        GameData again = GameFlow.data(replay);
        // The replay is flagged by isReply and carries an equal question.
        assertTrue(again.isReply());
        assertEquals(won.getQuestion(), again.getQuestion());
    }

    /** A picture laid out again at another size still shows its cells. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureRedrawsAfterAResize() throws Exception {
        // NATIVE graphics mode makes draw write real pixels into the bitmap, which the pixel check
        // needs.
        SimpleNonogramView view = new SimpleNonogramView(RuntimeEnvironment.getApplication());
        // A 2-by-1 question parsed from inline JSON, with null as the second argument.
        view.setQuestionBean(QuestionLoader.parseQuestion(new JSONObject("{\"id\":7,\"w\":2,\"h\":1,"
                + "\"question\":\"oX\",\"image\":{\"colors\":\"AAE=\",\"def\":{\"0\":\"ffffff\",\"1\":\"000000\"}}}"), null));
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The view is drawn at 20x20 and then laid out at 40x40, with the bitmap erased to
        // transparent between draws. The point (30,10) lies outside the first layout, so its
        // colour comes from the second draw.
        view.layout(0, 0, 20, 20);
        view.draw(new Canvas(bitmap));
        view.layout(0, 0, 40, 40);
        bitmap.eraseColor(0);
        view.draw(new Canvas(bitmap));
        // Expects opaque black, one of the two colours in the question's def map.
        assertEquals(0xff000000, bitmap.getPixel(30, 10));
    }
}
