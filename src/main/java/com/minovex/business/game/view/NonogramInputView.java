/*
 * Bottom input bar of the nonogram game, with an O mode (code 2), an X mode (code 1), an undo
 * button and a hint button backed by HintView. Switching modes repaints the selection backgrounds
 * and mark drawables and reports the new code through selectChangeCallback, while undo and hint
 * clicks go to callbacks set by the owner. Colors come from ThemeManager and are applied in
 * refreshColors, once during construction and again on each theme change while the view is
 * attached. It registers as a listener in onAttachedToWindow and removes itself on detach.
 * setInputEnabled greys out both marks but keeps the selected code, and setTouchEnabled can
 * swallow all touches.
 */
package com.minovex.business.game.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.SudokuTheme;
import com.minovex.common.theme.ThemeListener;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.SoundUtil;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.BiCallback;
import com.minovex.crash.callback.Callback;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.crash.ui.ButtonClickListener;

public class NonogramInputView extends ConstraintLayout implements ThemeListener {
    private ImageView selectXImage, selectOImage, undoImage, hintIconImage;
    private ImageView inputXImage, inputOImage;
    private GradientDrawable inputLayoutBackground;
    private GradientDrawable undoLayoutBackground;
    private GradientDrawable hintBackground;
    private GradientDrawable hintBackgroundState;
    private GradientDrawable selectXBackground;
    private GradientDrawable selectOBackground;
    private GradientDrawable selectedDrawable;
    private MarkDrawable inputXBackground;
    private MarkDrawable inputOBackground;
    private View selectBackground;
    private int unselectedColor;
    private FrameLayout undoLayout;
    private View undoBackground;
    private View inputLayout;
    private int selectedColor;
    /**
     * When false, refreshColors paints both marks in the unselected color whatever mode is chosen.
     */
    private boolean enabled = true;
    /**
     * Elevation in pixels given to the highlighted select button and removed from the other one.
     */
    private int elevation;
    private HintView hintView;
    private boolean touchEnabled = true;
    private BiCallback<Integer, Boolean> selectChangeCallback;
    private Callback undoCallback;
    /**
     * 0 until initViews calls selectOMode; afterwards 1 means X mode and 2 means O mode.
     */
    private int selectedInput;
    private TextView hintCountText, hintAdTipText;
    /**
     * Kept so refreshColors can tint the hint icon again after a theme change.
     */
    private boolean smartHintOn;
    /**
     * Kept so refreshColors can tint the undo icon again after a theme change.
     */
    private boolean undoActive;

    public NonogramInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonogramInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_nonogram_input, this);
        // In the layout editor only the inflated layout is shown; drawables, listeners and theme
        // colors are skipped.
        if (isInEditMode()) {
            return;
        }
        elevation = WindowUtil.dimenToPx(getContext(), R.dimen.dp_3);
        selectXImage = findViewById(R.id.selectXIv);
        selectOImage = findViewById(R.id.selectOIv);
        inputXImage = findViewById(R.id.inputXIv);
        inputOImage = findViewById(R.id.inputOIv);
        undoLayout = findViewById(R.id.undoLayoutLL);
        undoBackground = findViewById(R.id.undoBackground);
        undoImage = findViewById(R.id.undoImg);
        hintIconImage = findViewById(R.id.hintIconIv);
        selectBackground = findViewById(R.id.selectBackground);
        inputLayout = findViewById(R.id.inputLayoutLL);
        inputLayout = findViewById(R.id.inputLayoutLL);
        hintCountText = findViewById(R.id.hintCountTv);
        hintAdTipText = findViewById(R.id.hintAdTipTv);
        // Each background gets its own drawable instance so refreshColors can color them
        // separately, except selectedDrawable, which both select buttons share while highlighted.
        inputLayoutBackground = new GradientDrawable();
        int bgRadius = WindowUtil.dimenToPx(context, R.dimen.dp_2);
        inputLayoutBackground.setCornerRadius(bgRadius);
        undoLayoutBackground = new GradientDrawable();
        undoLayoutBackground.setCornerRadius(bgRadius);
        selectedDrawable = new GradientDrawable();
        selectedDrawable.setCornerRadius(bgRadius);
        selectOBackground = new GradientDrawable();
        selectOBackground.setCornerRadius(bgRadius);
        hintBackground = new GradientDrawable();
        hintBackground.setCornerRadius(bgRadius);
        selectXBackground = new GradientDrawable();
        selectXBackground.setCornerRadius(bgRadius);
        undoImage.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
        inputOBackground = new MarkDrawable();
        inputOBackground.useRoundRect(bgRadius);
        int padding = WindowUtil.dimenToPx(context, R.dimen.dp_6);
        int thickness = WindowUtil.dimenToPx(context, R.dimen.dp_3);
        inputXBackground = new MarkDrawable();
        inputXBackground.useCross(padding, thickness);
        selectOImage.setOnClickListener(new ButtonClickListener() {
            // Tapping O while O is already selected switches to X, unless the hint is active, in
            // which case O is selected again and reported once more. The logged event name follows
            // the resulting mode.
            @Override
            public void onButtonClick(View v) {
                if (selectedInput == 2
                        && !isHintActive()) {
                    selectXMode();
                    NonogramPuzzleAnalyze.getInstance().logFailureEvent("cube", "game_scr");
                } else {
                    selectOMode();
                    NonogramPuzzleAnalyze.getInstance().logFailureEvent("mark", "game_scr");
                }
            }
        });
        selectXImage.setOnClickListener(new ButtonClickListener() {
            // Mirror of the O button: tapping X while X is selected switches to O unless the hint
            // is active.
            @Override
            public void onButtonClick(View v) {
                if (selectedInput == 1
                        && !isHintActive()) {
                    selectOMode();
                    NonogramPuzzleAnalyze.getInstance().logFailureEvent("mark", "game_scr");
                } else {
                    selectXMode();
                    NonogramPuzzleAnalyze.getInstance().logFailureEvent("cube", "game_scr");
                }
            }
        });
        // Runs before any owner can set selectChangeCallback, so this first O selection is not
        // reported.
        selectOMode();
        undoImage.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                if (undoCallback != null) {
                    undoCallback.invoke();
                }
            }
        });
        hintView = findViewById(R.id.hintView);
        hintBackgroundState = new GradientDrawable();
        hintBackgroundState.setCornerRadius(bgRadius);
        hintBackground.setColor(
                ThemeManager.getInstance().getColor(R.attr.gamePageInputSelectBgColor)
        );
        // The hint view takes the shared hintBackground drawable; refreshColors below then pushes
        // the theme colors to it through setColors.
        hintView.initViews(hintBackground, selectedColor, unselectedColor, elevation);
        setHintActive(false);
        refreshColors();
    }

    /**
     * Highlights O with the shared selected drawable, clears X, recolors both marks and reports
     * (2, true). It does this even when O was already selected.
     */
    private void selectOMode() {
        selectedInput = 2;
        setViewBackground(selectOImage, selectedDrawable);
        setViewBackground(selectXImage, null);
        inputOBackground.setColor(selectedColor);
        inputXBackground.setColor(unselectedColor);
        if (selectChangeCallback != null) {
            selectChangeCallback.accept(2, true);
        }
    }

    /**
     * Mirror of selectOMode for X, reporting (1, true).
     */
    private void selectXMode() {
        selectedInput = 1;
        setViewBackground(selectOImage, null);
        setViewBackground(selectXImage, selectedDrawable);
        inputOBackground.setColor(unselectedColor);
        inputXBackground.setColor(selectedColor);
        if (selectChangeCallback != null) {
            selectChangeCallback.accept(1, true);
        }
    }

    private void refreshColors() {
        // Colors are read first so every drawable below takes the new theme's values.
        selectedColor = ThemeManager.getInstance()
                .getColor(R.attr.gamePageInputSelectColor);
        unselectedColor = ThemeManager.getInstance()
                .getColor(R.attr.nonogramUnselectColor);
        int layoutBackground = ThemeManager.getInstance().getColor(R.attr.nonogrameInputBgColor);
        int selectableBackground = ThemeManager.getInstance()
                .getColor(R.attr.gamePageInputSelectBgColor);
        inputOBackground.setColor(enabled && selectedInput == 2 ? selectedColor : unselectedColor);
        hintBackgroundState.setColor(layoutBackground);
        hintBackgroundState.setColor(layoutBackground);
        inputLayoutBackground.setColor(layoutBackground);
        inputXBackground.setColor(enabled && selectedInput == 1 ? selectedColor : unselectedColor);
        undoLayoutBackground.setColor(layoutBackground);
        selectedDrawable.setColor(selectableBackground);
        selectOBackground.setColor(selectableBackground);
        selectXBackground.setColor(selectableBackground);
        hintBackground.setColor(selectableBackground);
        inputOImage.setBackground(inputOBackground);
        inputXImage.setBackground(inputXBackground);
        hintView.setBackground(hintBackgroundState);
        inputLayout.setBackground(inputLayoutBackground);
        undoLayout.setBackground(undoLayoutBackground);
        hintView.setColors(selectedColor, unselectedColor);
        // A select button that has a background is the highlighted one; it is switched to its own
        // per-button drawable in the new color, while the other button stays bare.
        if ((GradientDrawable) selectOImage.getBackground() != null) {
            setViewBackground(selectOImage, selectOBackground);
        }
        if ((GradientDrawable) selectXImage.getBackground() != null) {
            setViewBackground(selectXImage, selectXBackground);
        }
        if (smartHintOn) {
            hintIconImage.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        } else {
            hintIconImage.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
        }
        if (undoActive) {
            undoImage.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        } else {
            undoImage.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
        }
        // The count and ad tip backgrounds are taken from the text views' existing backgrounds and
        // recolored in place.
        GradientDrawable hintCountBackground = (GradientDrawable) hintCountText.getBackground();
        hintCountBackground.setColor(
                ThemeManager.getInstance().getColor(R.attr.gamePageHintNumberBgColor)
        );
        hintCountText.setBackground(hintCountBackground);
        GradientDrawable hintAdBackground = (GradientDrawable) hintAdTipText.getBackground();
        hintAdBackground
                .setColor(ThemeManager.getInstance().getColor(R.attr.gamePageHintNumberBgColor));
        hintAdTipText.setBackground(hintAdBackground);
        invalidate();
    }

    private void setViewBackground(View view, Drawable drawable) {
        // Elevation follows the background, so only the highlighted button casts a shadow.
        if (drawable == null) {
            view.setBackground(null);
            ViewCompat.setElevation(view, 0);
        } else {
            view.setBackground(drawable);
            ViewCompat.setElevation(view, elevation);
        }
    }

    @Override
    public void onThemeChanged(SudokuTheme theme) {
        refreshColors();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With touch disabled, the event is reported as consumed and never reaches any child.
        return touchEnabled ? super.dispatchTouchEvent(ev) : true;
    }

    public void setHintActive(boolean selected) {
        hintView.setHintSelected(selected);
    }

    public void setInputEnabled(boolean enabled) {
        // Repeating the current state does nothing. Enabling runs the current mode's select again,
        // which also fires selectChangeCallback. Disabling keeps selectedInput so that enabling
        // again restores the same mode.
        if (enabled == this.enabled) {
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            if (selectedInput == 2) {
                inputOBackground.setColor(selectedColor);
                selectOMode();
            } else if (selectedInput == 1) {
                inputXBackground.setColor(selectedColor);
                selectXMode();
            }
        } else {
            inputXBackground.setColor(unselectedColor);
            inputOBackground.setColor(unselectedColor);
            setViewBackground(selectOImage, null);
            setViewBackground(selectXImage, null);
        }
    }

    public View getHintView() {
        // Returns the hint icon image, not the HintView that handles clicks.
        return hintIconImage;
    }

    public int getSelectInput() {
        return selectedInput;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void hideHint() {
        hintView.setVisibility(INVISIBLE);
    }

    public void clickHint() {
        hintView.performClick();
    }

    public boolean isHintActive() {
        return hintView.isHintSelected();
    }

    public void resetHint() {
        hintView.showInfinite();
    }

    public void selectInput(int type) {
        // Values other than 1 and 2 are ignored. Each accepted call reports through the callback,
        // even when the mode does not change.
        if (type == 1) {
            selectXMode();
        } else if (type == 2) {
            selectOMode();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with removal in onDetachedFromWindow, so theme changes only reach
        // attached views.
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().removeListener(this);
    }

    public void setHintCount(int hintCount) {
        hintView.setHintCount(hintCount);
    }

    public void setAdReady(boolean ready) {
        hintView.setAdReady(ready);
    }

    public void setHintClickListener(OnClickListener onClickListener) {
        // A null listener makes clicks do nothing; otherwise the button sound plays after the
        // listener has run.
        hintView.setOnClickListener(view -> {
            if (onClickListener == null) {
                return;
            }
            onClickListener.onClick(view);
            SoundUtil.play(SoundUtil.SoundType.SOUND_BUTTON);
        });
    }

    public void setHintIconIvState(boolean smart) {
        this.smartHintOn = smart;
        // In smart mode the icon uses the selected tint and the select background is cleared.
        // Otherwise the plain icon takes the unselected tint and the hint is deselected. The flag
        // is stored so refreshColors can repeat the tint.
        if (smart) {
            Glide.with(getContext()).load(R.mipmap.smart_hint_icon).into(hintIconImage);
            hintIconImage.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
            selectBackground.setBackground(null);
            hintView.setSmartHint(true);
        } else {
            Glide.with(getContext()).load(R.mipmap.ic_hint).into(hintIconImage);
            hintIconImage.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
            hintView.setHintSelected(false);
            hintView.setSmartHint(false);
        }
    }

    public void setHintSelectChangeCallback(ValueCallback<Boolean> hintSelectChangeCallback) {
        hintView.setHintSelectChangeCallback(hintSelectChangeCallback);
    }

    public void setOnSelectChangeCallback(BiCallback<Integer, Boolean> selectChangeCallback) {
        this.selectChangeCallback = selectChangeCallback;
    }

    public void setUndoSelectChangeCallback(Callback callback) {
        this.undoCallback = callback;
    }

    public void setUndoViewState(boolean canUndo) {
        this.undoActive = canUndo;
        if (undoActive) {
            undoImage.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
            // The undo background shares hintBackground, so refreshColors recolors it with the
            // other selectable backgrounds.
            undoBackground.setBackground(hintBackground);
        } else {
            undoImage.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
            undoBackground.setBackground(null);
        }
        invalidate();
    }

    public void setUndoVisible(boolean visible) {
        if (visible) {
            undoLayout.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the undo layout's space, so the rest of the bar does not shift.
            undoLayout.setVisibility(INVISIBLE);
        }
    }
}
