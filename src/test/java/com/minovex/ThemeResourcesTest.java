/*
 * Checks the theme resources against what the code reads. It scans the main sources for every
 * R.attr name. Then, for the manifest theme and each SudokuTheme style, it asserts that every such
 * name resolves to a colour, and that listed text and background pairs reach a contrast ratio of
 * at least 3. Two more tests pin the attribute order of the SettingStyles arrays, and check that
 * the ad layer's id constants equal the generated R.id values.
 */
package com.minovex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.theme.SudokuTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeResourcesTest {


    /** Every R.attr name the code reads, from the sources themselves. */
    private static Set<String> attrsReadByCode() throws IOException {
        // The lookbehind stops a match in the middle of another qualified name such as
        // android.R.attr.x. The second branch still accepts the fully qualified nonogram.R.attr.x.
        // Exactly one of group 1 and group 2 holds the name.
        Pattern p = Pattern.compile("(?<![\\w.])R\\.attr\\.(\\w+)|nonogram\\.R\\.attr\\.(\\w+)");
        // The TreeSet drops names read in several files and keeps them sorted, so failures come in
        // a stable order.
        Set<String> names = new TreeSet<>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // Files.walk also yields directories, so only regular files are read. The cast to
            // Iterable lets the stream feed a plain loop, so an IOException from readAllBytes
            // propagates instead of needing a lambda wrapper.
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Matcher m = p.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) {
                    names.add(m.group(1) != null ? m.group(1) : m.group(2));
                }
            }
        }
        return names;
    }

    /**
     * Resolves attr through any reference chain (resolveRefs is true). It fails if the theme lacks
     * the attribute or if it ends on something other than a colour int, such as a drawable. It
     * returns the ARGB value.
     */
    private static int colour(Resources.Theme theme, int attr, String name) {
        TypedValue v = new TypedValue();
        assertTrue(name + " unresolved", theme.resolveAttribute(attr, v, true));
        assertTrue(name + " is not a colour", v.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && v.type <= TypedValue.TYPE_LAST_COLOR_INT);
        return v.data;
    }

    /**
     * Relative luminance. Each sRGB channel is scaled to 0..1 and linearised: low values are
     * divided by 12.92, the rest follow the 2.4 power curve. The channels are then weighted, with
     * green weighted most. White gives 1.0, black 0.0, and mid grey 0x80 about 0.22. Alpha is
     * ignored.
     */
    private static double luminance(int c) {
        double[] ch = {Color.red(c) / 255.0, Color.green(c) / 255.0, Color.blue(c) / 255.0};
        for (int i = 0; i < 3; i++) {
            ch[i] = ch[i] <= 0.03928 ? ch[i] / 12.92 : Math.pow((ch[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * ch[0] + 0.7152 * ch[1] + 0.0722 * ch[2];
    }

    @Test
    public void everyThemeGivesEveryAttrTheCodeReadsAReadableColour() throws Exception {
        Set<String> names = attrsReadByCode();
        // Guards the scan itself: if the path or the pattern stopped matching, an empty set would
        // let every loop below pass with nothing checked.
        assertTrue(names.size() > 100);
        Application app = RuntimeEnvironment.getApplication();
        // Each pair is a text colour and the background it is drawn on; both must be R.attr field
        // names.
        String[][] textOnBackground = {
                {"commonTitleColor", "commonBg"}, {"commonTitleColor2", "commonBg"}, {"mainTopColor", "commonBg"},
                {"commonBtnTextColor", "commonBtnColor"}, {"homeBtnTextColor", "homeBtnColor"},
                {"tipTextColor", "tipBgColor"}, {"headDefaultTextColor", "headBgColor"},
                {"challengeButtonTextColor", "challengeButtonBGColor"},
                {"gamePageInputSelectColor", "gamePageInputSelectBgColor"},
                {"classicDeathDialogTextColor", "dialogBgColor"}, {"fillOColor", "nonogramBgColor"},
                {"homePagerDcTextColor", "homeDcFontBgColor"},
                {"nonogramUnselectColor", "nonogrameInputBgColor"}};
        List<Integer> styles = new ArrayList<>();
        styles.add(R.style.AppTheme); // the manifest's theme, before ThemeManager applies one
        for (SudokuTheme t : SudokuTheme.values()) {
            styles.add(t.getStyleRes());
        }
        // Each style gets a fresh theme, so attributes set by one style cannot carry over into the
        // next.
        for (int style : styles) {
            Resources.Theme theme = app.getResources().newTheme();
            theme.applyStyle(style, true);
            for (String name : names) {
                // Attribute ids are looked up by field name through reflection. A name found in
                // the sources but missing from R.attr fails here with NoSuchFieldException.
                colour(theme, R.attr.class.getField(name).getInt(null), name);
            }
            for (String[] pair : textOnBackground) {
                double a = luminance(colour(theme, R.attr.class.getField(pair[0]).getInt(null), pair[0]));
                double b = luminance(colour(theme, R.attr.class.getField(pair[1]).getInt(null), pair[1]));
                // Ratio of the lighter to the darker luminance, each offset by 0.05, ranging from
                // 1 (equal) to 21 (white on black). Example: black text on mid grey gives (0.216 +
                // 0.05) / (0 + 0.05), about 5.3, which passes the 3.0 floor.
                double contrast = (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
                assertTrue(pair[0] + " on " + pair[1] + ": " + contrast, contrast >= 3.0);
            }
        }
    }

    @Test
    public void settingStylesHoldTheAttrsAtTheIndexesTheViewsRead() {
        // Views read these arrays by index, so this order is the order they must keep; inserting
        // or moving an attribute shifts every later index.
        assertArrayEquals(new int[]{R.attr.pressIcon}, SettingStyles.PressButton);
        assertArrayEquals(new int[]{R.attr.newGameTitle, R.attr.newGameIcon}, SettingStyles.new_game);
        assertArrayEquals(new int[]{R.attr.settingIcon, R.attr.settingChecked, R.attr.settingHideSummary,
                R.attr.settingShowToggle, R.attr.settingSummary, R.attr.settingTitle}, SettingStyles.setting);
        assertArrayEquals(new int[]{R.attr.gridDrawFromEnd}, SettingStyles.HomePageGridView);
        assertArrayEquals(new int[]{R.attr.indicatorCount, R.attr.indicatorDotSize, R.attr.indicatorOval,
                R.attr.indicatorSelectedColor, R.attr.indicatorUnselectedColor}, SettingStyles.pageIndicator);
        assertArrayEquals(new int[]{R.attr.quizHorizontal, R.attr.quizCellCount}, SettingStyles.QuizAnswerView);
        assertArrayEquals(new int[]{R.attr.backLeftIcon, R.attr.backRightOneIcon, R.attr.backRightTwoIcon,
                R.attr.backTitle}, SettingStyles.BackTitleView);
        assertArrayEquals(new int[]{R.attr.dottedColor, R.attr.dottedLength, R.attr.dottedSpace,
                R.attr.dottedWidth}, SettingStyles.DottedLineView);
    }

    @Test
    public void adLayerLiteralIdsAreTheGeneratedIds() {
        // The ad layer's literal id constants must equal the generated values, or its findViewById
        // calls would not find these views.
        assertEquals(com.minovex.adsdk.mediation.facebook.FacebookViewIds.adParent, R.id.adParent);
        assertEquals(com.minovex.adsdk.mediation.facebook.FacebookViewIds.adMediaView, R.id.adMediaView);
        assertEquals(com.minovex.adsdk.ViewIds.back_tv, R.id.back_tv);
        assertEquals(com.minovex.adsdk.mediation.admob.AdViewIds.adBtn, R.id.adBtn);
    }
}
