/*
 * Shows the coming-soon notice for one event, filled from the manager registered for its id.
 * Unlike the end and guide dialogs, it keeps no stored record of having been shown.
 * createContentView creates the binding, and initContent and setupData then use it.
 */
package com.minovex.active.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.binding.DialogActiveComingSoonBinding;
import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.business.active.manager.AbstractActiveManager;
import com.minovex.business.active.manager.ActiveManager;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.active.complete.ActiveCompleteUtils;

public class PreheatDialog extends BaseDialog {

    private final int activeId;
    private DialogActiveComingSoonBinding binding;

    public PreheatDialog(@NonNull Context context, int activeId) {
        super(context);
        this.activeId = activeId;
    }

    @Override
    protected View createContentView() {
        if (binding == null) {
            binding = DialogActiveComingSoonBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initContent() {
        // Without a registered manager, the texts, cover image and button listener are all left
        // unset.
        AbstractActiveManager abstractActiveManager = ActiveManager.getInstance().getActive(activeId);
        if (abstractActiveManager == null) {
            return;
        }
        // The event is logged only after the manager check, so an unknown id logs nothing.
        NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("event_preheat_dlg", "event_scr", false);
        ActiveInfoBean info = abstractActiveManager.getInfo();

        ActiveCompleteUtils.setTextColorOrDefault(info.getDialogTitleColor(), binding.titleText, ThemeManager.getInstance().getColor(R.attr.commonTitleColor));
        binding.titleText.setText(info.getTitleText());
        binding.contentMsg.setText(info.getComingSoonContent());
        Glide.with(getContext())
                .load(info.getCoverUrl())
                .into(binding.imageView);

        binding.okButton.setOnClickListener(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("ok", "event_preheat_dlg");
            // Any exception thrown while dismissing is printed and swallowed, so the click cannot
            // crash the app.
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void setupData() {
        // Multiplies the theme's filter colour into the cover image so that the image follows the
        // current theme.
        int commonFilterColor = ThemeManager.getInstance().getColor(R.attr.commonFilterColor);
        binding.imageView.setColorFilter(commonFilterColor, PorterDuff.Mode.MULTIPLY);

        int bgColor = ThemeManager.getInstance().getColor(R.attr.dialogBgColor);
        ThemeManager.getInstance().setViewTint(binding.layout, bgColor, false);
    }
}
