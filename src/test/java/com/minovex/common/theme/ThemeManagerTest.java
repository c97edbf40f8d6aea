/*
 * Tests ThemeManager as a singleton whose theme survives re-initialisation. setTheme changes the
 * theme and notifies listeners, getColor and getColors resolve theme attributes, applyTheme sets
 * the style on an activity, and init reads the kept theme back. Expected colours come from a
 * ContextThemeWrapper on the matching style, so no concrete colour values are hard-coded.
 */
package com.minovex.common.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.utils.PrefsUtil;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThemeManagerTest {

    private static int attrColor(Context context, int style, int attr) {
        TypedValue value = new TypedValue();
        // A fresh wrapper on the style yields the colour that style defines for attr, independent
        // of the manager; the true flag follows references to the final value.
        new android.view.ContextThemeWrapper(context, style).getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /**
     * Switching the theme tells the listeners once, changes the attr colours to the new theme's,
     * sets the theme on an activity, and is kept for the next start.
     */
    @Test
    public void switchesThemeAndResolvesItsColours() {
        Context app = RuntimeEnvironment.getApplication();
        // The application here is a plain Application, so the storage the manager uses is set up
        // by hand before init.
        MMKV.initialize(app);
        PrefsUtil.init();
        ThemeManager manager = ThemeManager.getInstance();
        manager.init(app);
        manager.setTheme(SudokuTheme.WHITE);
        int whiteBg = manager.getColor(R.attr.commonBg);
        assertEquals(attrColor(app, R.style.AppTheme_White, R.attr.commonBg), whiteBg);

        List<SudokuTheme> told = new ArrayList<>();
        ThemeListener listener = told::add;
        manager.addListener(listener);
        // Setting BLACK twice tells the listener once, since the repeat is no change; the GREEN
        // and BLACK after removal reach no listener, so told ends with one entry.
        manager.setTheme(SudokuTheme.BLACK);
        manager.setTheme(SudokuTheme.BLACK);
        manager.removeListener(listener);
        manager.setTheme(SudokuTheme.GREEN);
        manager.setTheme(SudokuTheme.BLACK);

        assertEquals(1, told.size());
        assertSame(SudokuTheme.BLACK, told.get(0));
        int[] colors = manager.getColors(new int[]{R.attr.commonBg, R.attr.commonBtnColor});
        assertEquals(attrColor(app, R.style.AppTheme_Black, R.attr.commonBg), colors[0]);
        assertEquals(attrColor(app, R.style.AppTheme_Black, R.attr.commonBtnColor), colors[1]);
        assertNotEquals(whiteBg, colors[0]);

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // applyTheme must give the activity the current BLACK style, so its commonBg resolves to
        // the same colour getColors returned.
        manager.applyTheme(activity);
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.commonBg, value, true);
        assertEquals(colors[0], value.data);

        // A second init reads back the kept BLACK, as on the next app start.
        manager.init(app);
        assertSame(SudokuTheme.BLACK, manager.getTheme());
    }
}
