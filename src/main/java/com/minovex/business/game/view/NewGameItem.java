/*
 * Builds a menu entry from layout_new_game, reading its icon and title from the styled attributes
 * in SettingStyles.new_game. The icon is tinted with the theme's commonTitleColor. The recommend
 * label gets a rounded background and the triangle a fill, both in tipBgColor. In the layout
 * editor only the icon and title are applied.
 */
package com.minovex.business.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.SettingStyles;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;

public class NewGameItem extends FrameLayout {

    private TextView titleText;

    public NewGameItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes 1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, 1);
    }

    private void bindViews(Context context, AttributeSet attrs) {
        ImageView iconView = findViewById(R.id.new_game_icon);
        titleText = findViewById(R.id.new_game_text);
        TextView recommendText = findViewById(R.id.recommendTv);
        TriangleView triangleView = findViewById(R.id.recommendTriangleView);

        // get icon and title
        TypedArray typedArray = context.obtainStyledAttributes(attrs, SettingStyles.new_game);
        // Attributes are read by position in SettingStyles.new_game, the icon at index 1 and the
        // title at 0, so reordering that array breaks both reads.
        Drawable icon = typedArray.getDrawable(1);
        int nonogramNewGameIconBgColor = ThemeManager.getInstance().getColor(R.attr.commonTitleColor);
        if (icon != null) {
            // The icon is tinted before the edit-mode check, so ThemeManager is also queried in
            // the layout preview.
            icon.setColorFilter(nonogramNewGameIconBgColor, PorterDuff.Mode.SRC_IN);
            iconView.setImageDrawable(icon);
        }
        String title = typedArray.getString(0);
        titleText.setText(title);
        // The array is recycled once both values are read and must not be used after this line.
        typedArray.recycle();

        // Returning here keeps the theme-dependent label and triangle styling out of the layout
        // preview.
        if (isInEditMode()) {
            return;
        }

        triangleView.setColor(ThemeManager.getInstance().getColor(R.attr.tipBgColor));

        // tip bg
        int recommendBgColor = ThemeManager.getInstance().getColor(R.attr.tipBgColor);
        GradientDrawable tipBg = new GradientDrawable();
        tipBg.setCornerRadius(WindowUtil.dimenToPx(getContext(), R.dimen.dp_2));
        tipBg.setColor(recommendBgColor);

        GradientDrawable recommendBg = new GradientDrawable();
        recommendBg.setColor(ThemeManager.getInstance().getColor(R.attr.tipBgColor));
        recommendBg.setCornerRadius(WindowUtil.dimenToPx(getContext(), R.dimen.dp_5));
        // The recommend label gets a dp_5 rounded background in tipBgColor.
        recommendText.setBackground(recommendBg);
    }

    public void setTextColor(int color) {
        // Works only after the constructor has bound titleText in bindViews.
        titleText.setTextColor(color);
    }

    public NewGameItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating first is required, since bindViews finds its views among the inflated
        // children.
        View.inflate(context, R.layout.layout_new_game, this);

        bindViews(context, attrs);
    }

}
