/*
 * Shows the first-entry guide for one event and, for jigsaw events, lets the user start the event
 * from it. Whether the guide is due is recorded under "key_in_guide_dialog_%s": shouldShowGuide
 * tests only whether that key exists, and markGuideShown creates it. Nothing in this class calls
 * markGuideShown, so displaying the dialog does not by itself stop it being offered again. Text,
 * colours and the banner come from the manager registered for the id, which initContent looks up.
 */
package com.minovex.active.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.binding.DialogActiveFirstEnterBinding;
import com.minovex.business.active.activity.ActiveJigsawActivity;
import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.business.active.bean.ActiveJigsawBean;
import com.minovex.business.active.manager.ActiveType;
import com.minovex.business.active.manager.AbstractActiveManager;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.active.complete.ActiveCompleteUtils;
import com.minovex.save.KvStore;
import com.minovex.business.active.manager.ActiveManager;

public class GuideDialog extends BaseDialog {

    private final int activeId;
    private DialogActiveFirstEnterBinding binding;

    public GuideDialog(@NonNull Context context, int activeId) {
        super(context);
        this.activeId = activeId;
    }

    /**
     * This checks presence, not value, so any stored value, even false, counts as shown.
     */
    public static boolean shouldShowGuide(int activeId) {
        String key = String.format("key_in_guide_dialog_%s", activeId);
        return !KvStore.getInstance().contains(key);
    }

    public static void markGuideShown(int activeId) {
        String key = String.format("key_in_guide_dialog_%s", activeId);
        KvStore.getInstance().putBoolean(key,true);
    }

    @Override
    protected View createContentView() {
        if (binding == null) {
            binding = DialogActiveFirstEnterBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        // With no registered manager the method returns before it fills any text or attaches
        // listeners. The layout keeps its defaults, and both buttons do nothing.
        AbstractActiveManager abstractActiveManager = ActiveManager.getInstance().getActive(activeId);
        if (abstractActiveManager == null) {
            return;
        }
        NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("event_guide_dlg", "homepage_scr", true);
        ActiveInfoBean info = abstractActiveManager.getInfo();
        ActiveCompleteUtils.setTextColorOrDefault(info.getDialogTitleColor(), binding.titleText, ThemeManager.getInstance().getColor(R.attr.commonTitleColor));

        Glide.with(getContext())
                .load(info.getBannerUrl())
                .into(binding.imageView);

        binding.titleText.setText(info.getTitleText());
        binding.contentMsg.setText(info.getJoinText());

        // Only JIGSAW events open an activity; for any other type this button only logs and
        // closes.
        binding.newGameBtn.setOnClickListener(v -> {
            if (abstractActiveManager.getType() == ActiveType.JIGSAW) {
                ActiveJigsawActivity.launchWithoutChoice(getContext(), ActiveJigsawBean.EnterActiveType.FROM_ENTER, activeId, "event_guide_dlg");
            }
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("ok", "event_guide_dlg");
            dismiss();
        });
        binding.cancelBtn.setOnClickListener(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("cancel", "event_guide_dlg");
            dismiss();
        });
    }

    @Override
    protected void setupData() {
        int commonFilterColor = ThemeManager.getInstance().getColor(R.attr.commonFilterColor);
        binding.imageView.setColorFilter(commonFilterColor, PorterDuff.Mode.MULTIPLY);

        int bgColor = ThemeManager.getInstance().getColor(R.attr.dialogBgColor);
        ThemeManager.getInstance().setViewTint(binding.layout, bgColor, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
