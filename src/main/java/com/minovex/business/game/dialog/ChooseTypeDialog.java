/*
 * Full-screen question dialog that asks whether the user has played this kind of puzzle, saves the
 * answer in preferences and analytics, and reports it to a result listener. createContentView
 * inflates the binding, and initContent then uses it to shuffle the two yes/no labels across
 * neverBtn and playedBtn and to wire three buttons. Because the labels move, each click handler
 * decides the answer from the text now on neverBtn, not from which button was pressed. Every
 * answer sets key_select_guide to a nonzero value and stores choose_type_time, and the two static
 * checks read those values.
 */
package com.minovex.business.game.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.guide.GuideType;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.crash.ui.ButtonClickListener;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.binding.DialogUserGuideBinding;

import java.util.Random;

public class ChooseTypeDialog extends BaseDialog {

    /**
     * Receives the outcome of a choice; it may be null, in which case the choice is still saved
     * but nobody is told.
     */
    private ValueCallback<Boolean> resultListener;
    private DialogUserGuideBinding binding;

    public ChooseTypeDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * True until an answer is saved: the never answer stores 1, and played and often store 2, so
     * the default 0 means the dialog was never answered.
     */
    public static boolean shouldShowGuide() {
        return PrefsUtil.getInt("key_select_guide", 0) == 0;
    }

    /**
     * A zero timestamp means no choice was ever stored. Otherwise the window is 86,400,000 ms: a
     * choice made 3 hours ago gives true, and one made 25 hours ago gives false.
     */
    public static boolean wasChosenRecently() {
        long time = PrefsUtil.getLong("choose_type_time", 0);
        if (time == 0) {
            return false;
        }
        return System.currentTimeMillis() - time <= 24 * 60 * 60 * 1000;
    }

    private void chooseNever() {
        PrefsUtil.putInt("key_select_guide", 1);
        PrefsUtil.putString("guide_dialog_choose_type", GuideType.NEVER.getName());
        NonogramPuzzleAnalyze.getInstance().logFailureEvent("never", "utype_dlg");
        PrefsUtil.putLong("choose_type_time", System.currentTimeMillis());
        if (resultListener != null) {
            resultListener.accept(true);
        }
    }

    private void choosePlayed() {
        PrefsUtil.putInt("key_select_guide", 2);
        PrefsUtil.putString("guide_dialog_choose_type", GuideType.NONOGRAM.getName());
        NonogramPuzzleAnalyze.getInstance().logFailureEvent("played", "utype_dlg");
        PrefsUtil.putLong("choose_type_time", System.currentTimeMillis());
        if (resultListener != null) {
            resultListener.accept(true);
        }
    }

    // the two answers are shown in random order
    private void randomizeOptions() {
        // On a draw of 0, neverBtn shows the have-played text and playedBtn shows the not-played
        // text; on 1, each button shows the text that matches its name.
        String optionA;
        String optionB;
        if (new Random().nextInt(2) == 0) {
            optionA = getContext().getString(R.string.have_play_nonogram);
            optionB = getContext().getString(R.string.no_i_not_have);
        } else {
            optionA = getContext().getString(R.string.no_i_not_have);
            optionB = getContext().getString(R.string.have_play_nonogram);
        }
        binding.neverBtn.setText(optionA);
        binding.playedBtn.setText(optionB);
    }

    @Override
    protected View createContentView() {
        // The binding is inflated only once, so repeated calls return the same root; initContent
        // reads this binding and so depends on this method having run.
        if (binding == null) {
            binding = DialogUserGuideBinding.inflate(getLayoutInflater());
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("utype_dlg", null, true);
        randomizeOptions();
        binding.neverBtn.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                // The label on neverBtn decides the answer: if it reads not-played, this is a
                // never answer; otherwise the shuffle put the played text here.
                if (android.text.TextUtils.equals(binding.neverBtn.getText(), getContext().getString(R.string.no_i_not_have))) {
                    chooseNever();
                } else {
                    choosePlayed();
                }
            }
        });

        binding.playedBtn.setOnClickListener(new ButtonClickListener() {
                                                 @Override
                                                 public void onButtonClick(View v) {
                                                     // This checks neverBtn, not playedBtn: when neverBtn
                                                     // holds the not-played text, this button must hold
                                                     // the played text, and the reverse.
                                                     if (android.text.TextUtils.equals(binding.neverBtn.getText(), getContext().getString(R.string.no_i_not_have))) {
                                                           choosePlayed();
                                                     } else {
                                                           chooseNever();
                                                     }
                                                 }
                                             }
        );

        binding.oftenBtn.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                // Often stores the same flag 2 as played, so shouldShowGuide cannot tell them
                // apart; only the saved guide type string differs.
                PrefsUtil.putInt("key_select_guide", 2);
                PrefsUtil.putString("guide_dialog_choose_type", GuideType.OFTEN.getName());
                NonogramPuzzleAnalyze.getInstance().logFailureEvent("often", "utype_dlg");
                PrefsUtil.putLong("choose_type_time", System.currentTimeMillis());
                if (resultListener != null) {
                    // Unlike the other two answers, the listener gets the isRu boolean resource
                    // instead of a fixed true.
                    boolean isRu = getContext().getResources().getBoolean(R.bool.isRu);
                    resultListener.accept(isRu);
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics gives the full display size, system bar areas included, so the window
            // is sized to the whole screen.
            getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            layoutParams.width = displayMetrics.widthPixels;
            layoutParams.height = displayMetrics.heightPixels;
            window.setAttributes(layoutParams);
        }
    }


    public void setResultListener(ValueCallback<Boolean> resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Left empty so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

}
