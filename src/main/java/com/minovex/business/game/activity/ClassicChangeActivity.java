/*
 * Screen for choosing between classic and standard play mode. Each choice shows one check image,
 * hides the other, saves the choice as a boolean setting under key_classic_mode_enable and logs an
 * analytics event. onCreate restores the saved choice through the same path.
 */
package com.minovex.business.game.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.binding.ClassicChangeActivityBinding;
import com.minovex.business.settings.SettingsManager;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.ToastUtils;
import com.minovex.di.provider.ViewModelModule;

import javax.inject.Inject;

public class ClassicChangeActivity extends BaseActivity {
    @Inject
    SettingsManager settings;

    private ClassicChangeActivityBinding binding;

    /**
     * isToast is false only for the restore in onCreate, so opening the screen shows no toast. The
     * restore still rewrites the setting and logs the event again. Both branches show the same
     * toast text.
     */
    private void updateMode(boolean isClassic, boolean isToast) {
        if (isClassic) {
            binding.classicModeChooseImg.setVisibility(View.VISIBLE);
            binding.standardModeChooseImg.setVisibility(View.GONE);
            if (isToast) {
                ToastUtils.show(getString(R.string.change_classic_toast_text));
            }
            settings.setBooleanByResId(R.string.key_classic_mode_enable, true);
            //analyze
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("classicmode", "gamemode_scr");
        } else {
            binding.classicModeChooseImg.setVisibility(View.GONE);
            binding.standardModeChooseImg.setVisibility(View.VISIBLE);
            if (isToast) {
                ToastUtils.show(getString(R.string.change_classic_toast_text));
            }
            settings.setBooleanByResId(R.string.key_classic_mode_enable, false);
            //analyze
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("standardmode", "gamemode_scr");
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ClassicChangeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ClassicChangeActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Injection must run before the last line of onCreate, which reads settings.
        App.getInstance().getSdk().plus(new ViewModelModule(this)).inject(this);

        //analyze
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("gamemode_scr", "setting_scr");
        binding.getRoot().setBackgroundColor(ThemeManager.getInstance().getColor(R.attr.modeChangeBgColor));
        binding.classicModeText.setOnClickListener((view) -> {
            updateMode(true, true);
        });
        binding.standardModeText.setOnClickListener((view) -> {
            updateMode(false, true);
        });
        // The toast is cancelled first so one from a recent tap does not linger after the screen
        // closes.
        binding.titleBar.setLeftIconParentCallback(v -> {
            ToastUtils.cancel();
            finish();
        });
        binding.classicModeChooseImg.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonFilterColor), PorterDuff.Mode.MULTIPLY);
        // Defaults to standard mode when the setting has never been saved.
        updateMode(settings.getBooleanByKey(getApplication().getString(R.string.key_classic_mode_enable), false), false);
    }

}
