/*
 * Inflates its own layout into this LinearLayout and shows an icon drawable supplied through XML
 * attributes.
 */
package com.minovex.business.active.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.work.R;

import com.minovex.SettingStyles;

public class PressButton extends LinearLayout {
    private ImageView iconView;

    public PressButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PressButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, com.beatles.puzzle.nonogram.R.layout.layout_press_button, this);
        // Must run after inflation, because findViewById needs the inflated icon view.
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, SettingStyles.PressButton);
        // Reads the first attribute of the styleable. When that attribute is unset, the icon keeps
        // whatever the layout gives it.
        Drawable backgroundDrawable = typedArray.getDrawable(0);

        iconView = findViewById(R.id.icon);

        if (backgroundDrawable != null) {
            iconView.setImageDrawable(backgroundDrawable);
        }

        // The TypedArray must be recycled once its values are read.
        typedArray.recycle();
    }

    public ImageView getImageView() {
        return iconView;
    }
}
