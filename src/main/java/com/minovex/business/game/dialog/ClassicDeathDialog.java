/*
 * Classic-mode mistake dialog that reuses MistakeDialog's constructor, game data and callbacks but
 * replaces its layout, content setup and theming, so the parent's rewarded-ad countdown is not
 * wired here. It shows the game's fail count. The close button runs the timeout callback and then
 * dismisses. The restart button calls the restart listener. initContent needs the binding already
 * inflated, which createContentView does lazily.
 */
package com.minovex.business.game.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.minovex.binding.ClassicMistakeDialogBinding;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.ui.ButtonClickListener;
import com.minovex.data.bean.GameData;

public class ClassicDeathDialog extends MistakeDialog {
    /**
     * This binding is separate from MistakeDialog's private binding, and every view touched in
     * this class comes from this classic layout.
     */
    private ClassicMistakeDialogBinding binding;

    public ClassicDeathDialog(@NonNull Context context, GameData game) {
        super(context, game);
    }

    @Override
    public View createContentView() {
        // Inflates only once, so repeated calls return the same root and the listeners and colors
        // set later stay on the shown views.
        if (binding == null) {
            binding = ClassicMistakeDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initContent() {
        // Stays 0 when no game data was passed, so the text ends " : 0"; with three failures it
        // ends " : 3".
        int failCount = 0;
        if (gameData != null) {
            // gameType is set only here, and both click handlers log only when it is non-null, so
            // a dialog without game data records no button events.
            gameType = gameData.getGameType();
            failCount = gameData.getFailCount();
            NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("classic_die_dlg", "game_scr", false);
        }
        binding.mistakeCount.setText(hostContext.getString(R.string.mistakes) + " : " + failCount);
        binding.closeBtn.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                if (gameType != null) {
                    NonogramPuzzleAnalyze.getInstance().logFailureEvent("fixsolution", "classic_die_dlg");
                }
                // Runs the timeout callback before dismissing, so the caller acts while the dialog
                // is still showing; with a null callback the button only closes the dialog.
                if (timeoutCallback != null) {
                    timeoutCallback.invoke();
                }
                dismiss();
            }
        });
        binding.restartBtn.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                if (gameType != null) {
                    NonogramPuzzleAnalyze.getInstance().logFailureEvent("restart", "classic_die_dlg");
                }
                // Restart does not dismiss here; closing or replacing the dialog is left to the
                // listener.
                if (restartListener != null) {
                    restartListener.onRestart();
                }
            }
        });
    }

    @Override
    protected void setupData() {
        int errorColor = ThemeManager.getInstance().getColor(R.attr.commonFilterColor);
        //背景色
        int backgroundColor = ThemeManager.getInstance().getColor(R.attr.dialogBgColor);
        ThemeManager.getInstance().setViewTint(binding.layout, backgroundColor, false);
        // The cast requires the close button's background to be a GradientDrawable, otherwise
        // ClassCastException; it is recolored in place and set back.
        GradientDrawable closeBtnBg = (GradientDrawable) binding.closeBtn.getBackground();
        closeBtnBg.setColor(ThemeManager.getInstance().getColor(R.attr.classicDeathDialogButtonBgColor));
        binding.closeBtn.setBackground(closeBtnBg);
        binding.closeBtn.setTextColor(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor));
        binding.mistakeImg.setColorFilter(errorColor, PorterDuff.Mode.MULTIPLY);

        GradientDrawable restartBtnBg = (GradientDrawable) binding.restartBtn.getBackground();
        restartBtnBg.setColor(ThemeManager.getInstance().getColor(R.attr.classicDeathDialogWhiteBtnBgColor));
        // The restart button gets a white-style fill plus a stroke 1.5 dp wide, converted to
        // pixels, drawn in the close button's fill color.
        restartBtnBg.setStroke(
                WindowUtil.dimenToPx(getContext(), R.dimen.dp_1_5f),
                ThemeManager.getInstance().getColor(R.attr.classicDeathDialogButtonBgColor)
        );
        binding.restartBtn.setBackground(restartBtnBg);
        binding.mistakeTitle.setTextColor(ThemeManager.getInstance().getColor(R.attr.classicDeathDialogTextColor));
        binding.mistakeCount.setTextColor(ThemeManager.getInstance().getColor(R.attr.classicDeathDialogErrorTextColor));
        binding.mistakeContent.setTextColor(ThemeManager.getInstance().getColor(R.attr.classicDeathDialogTextColor));

    }
}
