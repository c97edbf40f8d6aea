/*
 * Holds a hint button's state: remaining count, ad-offer views, and a selected look made of a
 * background drawable with elevation plus an icon tint. initViews must run once the child views
 * exist; it finds them, stores the styling values and applies the count and the unselected state.
 * refreshCountText does nothing before then, while refreshSelectionStyle uses the views that
 * initViews looks up. Selection changes are reported through the callback, and only when the value
 * actually changes.
 */
package com.minovex.business.game.view;

import android.content.Context;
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
import androidx.core.view.ViewCompat;

import com.beatles.puzzle.nonogram.R;
import com.minovex.crash.callback.ValueCallback;

public class HintView extends FrameLayout {

    private int selectedColor;
    private int unselectedColor;
    private int elevationPx;
    private GradientDrawable selectBackgroundDrawable;


    private TextView countText;
    private View selectBackgroundView;
    private ImageView iconView;
    private View adIconView;
    private View adTipView;


    /**
     * hintCount starts at -1, which displays as "0" unless an ad is ready; hintSelected starts
     * true so that initViews' setHintSelected(false) counts as a change, firing the callback and
     * applying the unselected style.
     */
    private int hintCount = -1;
    private boolean hintSelected = true;
    private boolean infinite = false;

    private ValueCallback<Boolean> selectCallback;

    private boolean adReady;
    private boolean smartHint;

    public HintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Background and elevation are set as a pair so that removing the background also drops the
     * shadow.
     */
    private void setBackgroundWithElevation(View v, Drawable drawable) {
        if (drawable == null) {
            v.setBackground(null);
            ViewCompat.setElevation(v, 0);
        } else {
            v.setBackground(drawable);
            ViewCompat.setElevation(v, elevationPx);
        }
    }

    public void setHintSelected(boolean selected) {
        // Returning on an unchanged value keeps the callback from firing and the style from being
        // redrawn repeatedly.
        if (selected == hintSelected) {
            return;
        }

        hintSelected = selected;
        if (selectCallback != null) {
            selectCallback.accept(selected);
        }

        refreshSelectionStyle();
    }

    public void initViews(GradientDrawable selectBackgroundDrawable, int selectedColor, int unselectedColor, int elevationPx) {
        if (isInEditMode()) {
            return;
        }
        this.elevationPx = elevationPx;
        this.selectBackgroundDrawable = selectBackgroundDrawable;
        countText = findViewById(R.id.hintCountTv);
        adIconView = findViewById(R.id.hintAdIcon);
        adTipView = findViewById(R.id.hintAdTipTv);
        selectBackgroundView = findViewById(R.id.selectBackground);
        iconView = findViewById(R.id.hintIconIv);

        selectBackgroundView.setBackground(selectBackgroundDrawable);
        setColors(selectedColor, unselectedColor);
        setHintCount(hintCount);
        setHintSelected(false);
    }

    public boolean isHintSelected() {
        return hintSelected;
    }

    /**
     * Nothing in this class sets infinite back to false, so after this call the count always shows
     * "∞".
     */
    public void showInfinite() {
        infinite = true;
        setHintCount(hintCount);
    }

    public void setHintCount(int hintCount) {
        if (isInEditMode()) {
            return;
        }
        this.hintCount = hintCount;
        refreshCountText();
    }

    public void setColors(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    public void refreshSelectionStyle() {
        // In smart-hint mode, selecting tints the icon but leaves the background as it is, and
        // deselecting changes nothing at all.
        if (hintSelected) {
            if (!smartHint) {
                setBackgroundWithElevation(selectBackgroundView, selectBackgroundDrawable);
            }
            iconView.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        } else {
            if (!smartHint) {
                setBackgroundWithElevation(selectBackgroundView, null);
                iconView.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Cases: infinite shows "∞" with the ad views hidden; hintCount 0 or less with adReady shows
     * empty text and the ad views; hintCount 3 shows "3"; -1 without an ad shows "0".
     */
    public void refreshCountText() {
        if (countText == null)
            return;
        if (infinite) {
            countText.setText("\u221e");
            adTipView.setVisibility(GONE);
            adIconView.setVisibility(GONE);
            return;
        }

        if (hintCount <= 0 && adReady) {
            countText.setText("");
            adTipView.setVisibility(VISIBLE);
            adIconView.setVisibility(VISIBLE);
        } else {
            if (hintCount > 0) {
                countText.setText(String.valueOf(hintCount));
            } else {
                countText.setText("0");
            }
            adTipView.setVisibility(GONE);
            adIconView.setVisibility(GONE);
        }
    }

    public void setAdReady(boolean adReady) {
        this.adReady = adReady;
        refreshCountText();
    }

    public void setHintSelectChangeCallback(ValueCallback<Boolean> valueCallback) {
        this.selectCallback = valueCallback;
    }

    public void setSmartHint(boolean smartHint) {
        // The new mode is not applied here; it takes effect at the next refreshSelectionStyle
        // call.
        this.smartHint = smartHint;
    }
}
