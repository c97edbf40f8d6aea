/*
 * Shows a one-time daily-challenge guide in one of two variants, each with its own shown flag in
 * KvStore. Setting up the content writes the variant's flag as 1 and logs an analytics event. Only
 * the skip button is usable: the watch button is hidden, and skip runs the optional skip listener
 * before dismissing. Button and image colors come from the current theme.
 */
package com.minovex.business.dc.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.minovex.binding.DcGuideDialogBinding;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.save.KvStore;

public class DcGuideDialog extends BaseDialog {
    private final String source;

    public enum DcGuideType {
        PleaseIn,
        Welcome
    }

    private final DcGuideType guideType;
    private View.OnClickListener skipListener;
    private DcGuideDialogBinding binding;

    public DcGuideDialog(@NonNull Context context, DcGuideType guideType, String source) {
        super(context);
        this.guideType = guideType;
        this.source = source;
    }

    /**
     * Returns true only when both the please-in and welcome flags are still 0, with missing keys
     * counting as 0; once either variant has been shown, it returns false.
     */
    public static boolean shouldShowGuide(Context context) {
        boolean showWelcome = false;
        String key = context.getString(R.string.key_is_show_please_in_dc);
        boolean showPleaseIn = (KvStore.getInstance().getInt(key, 0) == 0);
        if (showPleaseIn) {
            String welcomeKey = context.getString(R.string.key_is_show_welcome_dc);
            showWelcome = (KvStore.getInstance().getInt(welcomeKey, 0) == 0);
        }
        return showWelcome;
    }

    private TextView skipButton;
    private View watchButton;

    @Override
    public View createContentView() {
        // Inflates only once, so repeated calls return the same root view.
        if (binding == null) {
            binding = DcGuideDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();

    }

    @Override
    protected void setupListeners() {
        // Needs skipButton and watchButton to be found by initContent first, otherwise these calls
        // throw.
        watchButton.setOnClickListener((v) -> dismiss());
        skipButton.setOnClickListener((view) -> {
            if (skipListener != null) {
                skipListener.onClick(view);
            }
            dismiss();
        });
    }

    @Override
    protected void initContent() {
        String key;
        if (guideType == DcGuideType.PleaseIn) {
            key = getContext().getString(R.string.key_is_show_please_in_dc);
        } else {
            key = getContext().getString(R.string.key_is_show_welcome_dc);
        }
        // The flag is written during content setup, not on a tap, so shouldShowGuide turns false
        // however the dialog is closed.
        KvStore.getInstance().putInt(key, 1);
        NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("dc_guide_dlg", source, true);
        skipButton = findViewById(R.id.skipBtn);
        watchButton = findViewById(R.id.watchBtn);
        watchButton.setVisibility(View.GONE);
        skipButton.setText(R.string.goon);
    }


    @Override
    protected void setupData() {
        applyDialogBackground(binding.layout);
        // The colors come back in the same order as the requested attributes.
        int[] colors = ThemeManager.getInstance().getColors(new int[]{R.attr.commonBtnColor, R.attr.commonImgTintColor});
        int watchBtnColor = colors[0];
        int imgTintColor = colors[1];
        // The tint call runs only below Lollipop and is skipped on newer versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ThemeManager.getInstance().setViewTint(binding.watchBtn, watchBtnColor, false);
        }
        // MULTIPLY blends the tint with the image's own pixels instead of replacing them.
        binding.contentImg.getDrawable().setColorFilter(imgTintColor, PorterDuff.Mode.MULTIPLY);
        binding.imgMirrorView.getDrawable().setColorFilter(imgTintColor, PorterDuff.Mode.MULTIPLY);

    }

    public void setSkipListener(View.OnClickListener skipListener) {
        this.skipListener = skipListener;
    }
}
