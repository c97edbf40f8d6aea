/*
 * Shows one challenge stage as a card with a medal icon, stage text, star text and a progress bar.
 * bindChallenge fills the views from a ChallengeStage and applies the colours stored earlier by
 * setStageColor and setStarBgColor, so those setters must run before it. It compares the stage
 * object and the current theme with the ones from the last bind, so Glide reloads the medal and
 * the themed progress background only when they change. The other setters update single views
 * directly, and getMedalLocation reports the medal's centre in window coordinates.
 */
package com.minovex.business.challenge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.common.theme.SudokuTheme;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;

public class ChallengeDetailView extends ConstraintLayout {
    private ImageView medalImage;
    private TextView stageText, starText;
    private ProgressBarView progressBar;
    /**
     * Pixel radius taken from dp_11; it is applied only when the star text has no background
     * drawable yet.
     */
    private int cornerRadius;
    private SudokuTheme theme;
    private int stageColor;
    private int starBgColor;
    /**
     * The stage from the last successful bind, compared by reference to decide whether the medal
     * icon needs reloading.
     */
    private ChallengeViewModel.ChallengeStage challengeInfo;

    public ChallengeDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ChallengeDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_challenge_detail, this);
        cornerRadius = WindowUtil.dimenToPx(context, R.dimen.dp_11);

        medalImage = findViewById(R.id.medalIV);
        stageText = findViewById(R.id.stageTV);
        starText = findViewById(R.id.starTV);
        progressBar = findViewById(R.id.progressBar);
    }

    private void loadMedal(int iconRes) {
        Glide.with(this)
                .load(iconRes)
                .into(medalImage);
    }

    private void applyStarBackground() {
        // The star text's background must be a GradientDrawable or absent; any other drawable type
        // makes this cast throw.
        GradientDrawable background = (GradientDrawable) starText.getBackground();
        // An existing drawable keeps its own shape and only gets a new colour; a fresh one gets
        // the rounded corners as well.
        if (background == null) {
            background = new GradientDrawable();
            background.setCornerRadius(cornerRadius);
        }
        background.setColor(starBgColor);
        starText.setBackground(background);
    }

    private void loadProgressBackground() {
        // The BLACK theme picks the dark background image, and every other theme picks the white
        // one.
        int resource = ThemeManager.getInstance().getTheme() == SudokuTheme.BLACK ? R.mipmap.challenge_detail_bg_black : R.mipmap.challenge_detail_bg_white;
        Glide.with(this)
                .load(resource)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        progressBar.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    public void setProgressValues(int startColor, int endColor) {
        progressBar.setColors(startColor, endColor);
    }

    public ImageView getMedalIV() {
        return medalImage;
    }

    // 获取勋章在窗口中的中心点坐标
    public int[] getMedalLocation() {
        // Only meaningful after layout, because the width and height are 0 before that; for
        // example, a 60x60 medal at window (100,200) returns (130,230).
        int[] medalLocation = new int[2];
        medalImage.getLocationInWindow(medalLocation);
        medalLocation[0] += medalImage.getWidth() / 2;
        medalLocation[1] += medalImage.getHeight() / 2;
        return medalLocation;
    }

    public void bindChallenge(ChallengeViewModel.ChallengeStage challengeInfo) {
        SudokuTheme currTheme = ThemeManager.getInstance().getTheme();
        // The comparison is by reference, so a different object with equal contents still reloads
        // the medal.
        boolean updateMedal = this.challengeInfo == null || this.challengeInfo != challengeInfo;
        // theme is null before the first bind, which forces the first background load.
        boolean updateBg = theme == null || theme != currTheme;
        // This runs before the null check and theme is recorded only at the end, so after a null
        // stage the next bind still sees the theme as changed and reloads the background.
        if (updateBg) {
            loadProgressBackground();
        }
        if (challengeInfo == null) {
            // A null stage hides the whole card and leaves every field and the stored stage
            // unchanged.
            setVisibility(GONE);
            return;
        }

        if (updateMedal) {
            loadMedal(challengeInfo.getIconRes());
        }
        progressBar.setProgress(challengeInfo.getProgress());
        starText.setText(challengeInfo.getLevelText());
        stageText.setText(challengeInfo.getStageText());
        // stageColor defaults to 0, which is a fully transparent colour, if setStageColor was
        // never called.
        stageText.setTextColor(stageColor);

        // Uses the starBgColor stored by setStarBgColor, which also defaults to 0.
        applyStarBackground();

        // These values are recorded only after a full bind, so they are the baseline for the next
        // comparison.
        this.challengeInfo = challengeInfo;
        theme = currTheme;
    }

    public void setProgress(float progress) {
        progressBar.setProgress(progress);
        progressBar.invalidate();
    }

    /**
     * Only stores the colour; it takes effect at the next bindChallenge.
     */
    public void setStageColor(int stageColor) {
        this.stageColor = stageColor;
    }

    public void setStageText(String stageText) {
        this.stageText.setText(stageText);
        this.stageText.invalidate();
    }

    /**
     * Only stores the colour; applyStarBackground uses it during the next bindChallenge.
     */
    public void setStarBgColor(int starBgColor) {
        this.starBgColor = starBgColor;
    }

    public void setStarText(String starText) {
        this.starText.setText(starText);
        this.starText.invalidate();
    }

    public void setStarTextColor(int StarTextColor) {
        this.starText.setTextColor(StarTextColor);
    }
}
