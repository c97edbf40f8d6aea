/*
 * Shows a trophy image with its title and logs a screen event as soon as the dialog is
 * constructed. Content setup removes the background dim and grows the image from nothing to 2.35
 * times its size over 700 ms. Share opens a share dialog with the same image and text made of the
 * title and a share line. Collect logs an event and dismisses.
 */
package com.minovex.business.dc.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.minovex.binding.CompleteMonthDialogBinding;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.share.dialog.ShareDialogManager;

public class TrophyDialog extends BaseDialog {
    private final int imageRes;
    private final String title;
    /**
     * Kept so that inflation and the share dialog use the caller's context rather than the
     * dialog's getContext().
     */
    private final Context hostContext;

    public TrophyDialog(@NonNull Context context, int imageRes, String title, String source) {
        super(context);
        this.imageRes = imageRes;
        this.title = title;
        this.hostContext = context;
        // Logged once per construction, even if the dialog is never shown.
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("trophy_scr",source);

    }

    private CompleteMonthDialogBinding binding;

    @Override
    protected View createContentView() {
        if (binding == null) {
            binding = CompleteMonthDialogBinding.inflate(LayoutInflater.from(hostContext));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        binding.timeText.setText(title);
        binding.dcRewardAnimImg.setImageResource(imageRes);
        // Both axes start at 0 and run together, so the image scales up evenly around its pivot.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(binding.dcRewardAnimImg, "scaleX", 0F, 2.35f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(binding.dcRewardAnimImg, "scaleY", 0F, 2.35f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(700);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
        binding.shareButton.setOnClickListener((v) -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("share","trophy_scr");
            // The share text is the title, a newline, then the share string.
            SpannableString spannableString = new SpannableString(title + "\n" + getContext().getResources().getString(R.string.dc_complete_share_text));
            ShareDialogManager.getInstance().createDialog(hostContext, imageRes, spannableString, true).show();
        });

        binding.collectButton.setOnClickListener((v) -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("ok","trophy_scr");
            dismiss();
        });

    }

    @Override
    protected void setupData() {
        int btnTextColor = ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor);
        // SRC_IN paints the icon's opaque pixels in the button text color.
        binding.shareImage.setColorFilter(btnTextColor, PorterDuff.Mode.SRC_IN);

    }
}
