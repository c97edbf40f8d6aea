/*
 * Drives the theme popup on the game screen. It checks that the chosen theme becomes current and
 * recolours both the game screen and the Home screen still open behind it, comparing view colours
 * with the attribute values of the theme's style. A second test reads the gallery language file
 * for the current language code from the assets. It then waits until GalleryLanguage serves the
 * last entry's text.
 */
package com.minovex.common.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppFlow;
import com.minovex.business.game.activity.MainActivity;
import com.minovex.business.game.settings.GalleryLanguage;
import com.minovex.business.home.HomeActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ThemePopupFlowTest {

    private static int attrColor(SudokuTheme theme, int attr) {
        TypedValue value = new TypedValue();
        new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme.getStyleRes())
                .getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /**
     * Menu item ids are theme ordinals, so findItem picks that theme's row; calling the captured
     * click listener acts as a tap, and idle lets follow-up main-thread work finish before checks.
     */
    private static void pick(SudokuTheme theme) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        Shadows.shadowOf(popup).getOnMenuItemClickListener()
                .onMenuItemClick(popup.getMenu().findItem(theme.ordinal()));
        AppFlow.idle();
    }

    @Test
    public void gameThemePopupRecoloursTheOpenScreens() {
        HomeActivity home = AppFlow.startToHome();
        assertSame(SudokuTheme.WHITE, ThemeManager.getInstance().getTheme());
        home.findViewById(R.id.newGameBt).performClick();
        AppFlow.idle();
        MainActivity game = AppFlow.next(home);
        assertNotNull(game);

        // Starting from WHITE, this order makes each pick a real change and ends with a switch
        // back to WHITE.
        for (SudokuTheme theme : new SudokuTheme[]{SudokuTheme.BLACK, SudokuTheme.GREEN, SudokuTheme.WHITE}) {
            game.findViewById(R.id.themeIconParent).performClick();
            AppFlow.idle();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            // The popup holds one item per SudokuTheme value.
            assertEquals(SudokuTheme.values().length, popup.getMenu().size());
            pick(theme);
            assertSame(theme, ThemeManager.getInstance().getTheme());
            // Both the game and Home, still open behind it, take the new colours.
            assertEquals(attrColor(theme, R.attr.mainTopColor),
                    ((TextView) game.findViewById(R.id.titleTv)).getCurrentTextColor());
            // Home's first content child carries commonBg as a plain colour drawable; matching the
            // new value shows that a screen already open is recoloured, not just new ones.
            assertEquals(attrColor(theme, R.attr.commonBg),
                    ((ColorDrawable) ((android.view.ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor());
        }
    }

    @Test
    public void galleryNamesComeFromTheLanguageFile() throws Exception {
        AppFlow.startToHome();
        // The language code resource picks the asset folder, so the test follows whatever locale
        // the resources resolve to.
        String code = RuntimeEnvironment.getApplication().getString(R.string.languageCode);
        JSONArray entries;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open("gallery_language/" + code + "/language.json")) {
            entries = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The last entry's key is polled, up to 250 times 20 ms, until GalleryLanguage returns a
        // text for it; null means not loaded yet.
        String key = entries.getJSONObject(entries.length() - 1).getString("key");
        for (int i = 0; i < 250 && GalleryLanguage.getInstance().getText(key) == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(entries.getJSONObject(entries.length() - 1).getString("value"),
                GalleryLanguage.getInstance().getText(key));
    }
}
