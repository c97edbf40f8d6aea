package com.minovex.common.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.minovex.common.utils.PrefsUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current colour theme: it is kept across starts, set on each activity before its views are
 * made, and resolves the theme's colour attributes (R.attr.*) for code that colours views by hand.
 * Switching the theme tells every registered {@link ThemeListener}.
 */
public class ThemeManager {

    private static final String KEY_THEME = "key_sudoku_theme";

    private final List<ThemeListener> listeners = new CopyOnWriteArrayList<>();
    private Context context;
    private SudokuTheme theme = SudokuTheme.WHITE;
    private Context themedContext;

    private static class Holder {
        private static final ThemeManager INSTANCE = new ThemeManager();
    }

    public static ThemeManager getInstance() {
        return Holder.INSTANCE;
    }

    /** Reads the saved theme; an unknown or missing name means WHITE. */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        String saved = PrefsUtil.getString(KEY_THEME, SudokuTheme.WHITE.name());
        SudokuTheme loaded = SudokuTheme.WHITE;
        for (SudokuTheme t : SudokuTheme.values()) {
            if (t.name().equals(saved)) {
                loaded = t;
            }
        }
        theme = loaded;
        themedContext = null;
    }

    public SudokuTheme getTheme() {
        return theme;
    }

    /** Switches the theme, keeps it and tells the listeners; the same theme again does nothing. */
    public void setTheme(SudokuTheme newTheme) {
        synchronized (this) {
            if (newTheme == null || newTheme == theme) {
                return;
            }
            theme = newTheme;
            themedContext = null;
            PrefsUtil.putString(KEY_THEME, newTheme.name());
        }
        for (ThemeListener listener : listeners) {
            listener.onThemeChanged(newTheme);
        }
    }

    /** Sets the current theme's style on the activity. */
    public void applyTheme(Activity activity) {
        synchronized (this) {
            if (context == null) {
                context = activity.getApplicationContext();
            }
        }
        activity.setTheme(theme.getStyleRes());
    }

    private synchronized Context themed() {
        if (themedContext == null && context != null) {
            themedContext = new ContextThemeWrapper(context, theme.getStyleRes());
        }
        return themedContext;
    }

    /** The colour the current theme gives the attribute, or 0 when it gives none. */
    public int getColor(int attr) {
        Context themed = themed();
        if (themed == null) {
            return 0;
        }
        TypedValue value = new TypedValue();
        if (!themed.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            return themed.getResources().getColor(value.resourceId, themed.getTheme());
        }
        return 0;
    }

    /** The colours of the attributes, in their order. */
    public int[] getColors(int[] attrs) {
        int[] colors = new int[attrs.length];
        Context themed = themed();
        if (themed == null) {
            return colors;
        }
        TypedArray array = themed.obtainStyledAttributes(attrs);
        try {
            for (int i = 0; i < attrs.length; i++) {
                colors[i] = array.getColor(i, 0);
            }
        } finally {
            array.recycle();
        }
        return colors;
    }

    private int resolve(int colorOrAttr, boolean isAttr) {
        return isAttr ? getColor(colorOrAttr) : colorOrAttr;
    }

    /** Tints the view's background; with isAttr the value is a theme attribute. */
    public void setViewTint(View view, int colorOrAttr, boolean isAttr) {
        if (view != null) {
            setBackgroundTint(view, resolve(colorOrAttr, isAttr));
        }
    }

    /** Tints the image; with isAttr the value is a theme attribute. */
    public void setImageTint(ImageView view, int colorOrAttr, boolean isAttr) {
        if (view != null) {
            view.setColorFilter(resolve(colorOrAttr, isAttr), PorterDuff.Mode.SRC_IN);
        }
    }

    public void setImagesTint(ImageView[] views, int colorOrAttr, boolean isAttr) {
        int color = resolve(colorOrAttr, isAttr);
        for (ImageView view : views) {
            setImageTint(view, color, false);
        }
    }

    /** Fills a shape background with the colour, or tints any other background. */
    public static void setDrawableColor(View view, int color) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            setBackgroundTint(view, color);
        }
    }

    public static void setBackgroundTint(View view, int color) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    public void addListener(ThemeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ThemeListener listener) {
        listeners.remove(listener);
    }
}
