/*
 * Shows the end-of-event dialog for one event and uses a stored flag so that it appears only once.
 * The static checks read two KvStore values keyed by the event id: the "%s_over_dialog_show" flag,
 * which defaults to true, and the state under "activeState_%s", which defaults to CREATE.
 * initContent clears that flag. The binding is created in createContentView, and initContent and
 * setupData read it, so both depend on it already existing.
 */
package com.minovex.active.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.binding.DialogActiveOverBinding;
import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.business.active.manager.AbstractActiveManager;
import com.minovex.business.active.manager.ActiveManager;
import com.minovex.business.active.manager.ActiveState;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.active.complete.ActiveCompleteUtils;
import com.minovex.save.KvStore;

public class EndDialog extends BaseDialog {

    /**
     * Supplies the title, message, title colour and image source; initContent reads it directly,
     * so it must be non-null by then.
     */
    private final ActiveInfoBean activeInfo;
    private final int activeId;
    private DialogActiveOverBinding binding;

    public EndDialog(@NonNull Context context, ActiveInfoBean activeInfo, int activeId) {
        super(context);
        this.activeInfo = activeInfo;
        this.activeId = activeId;
    }

    /**
     * True only when a manager is registered for the id, the id is not 0, the flag is still true
     * or absent, and the stored state is not COMPLETE. Example: id 5 with nothing stored and a
     * registered manager gives flag true and state CREATE, so the result is true.
     */
    public static boolean shouldShowEndDialog(int activeId) {
        KvStore kvStore = KvStore.getInstance();
        boolean isEndDialogPending = kvStore.getBoolean(String.format("%s_over_dialog_show", activeId), true);

        AbstractActiveManager active = ActiveManager.getInstance().getActive(activeId);
        if (active == null) {
            return false;
        }
        String status = KvStore.getInstance().getString(String.format("activeState_%s", activeId), ActiveState.CREATE.getName());
        boolean completed = status.equals(ActiveState.COMPLETE.getName());
        return !(activeId == 0 || !isEndDialogPending || completed);
    }

    /**
     * Runs the same flag and state test without the manager lookup or the id-0 rule, so it can be
     * true where shouldShowEndDialog is false.
     */
    public static boolean isEndDialogPending(int activeId) {
        String status = KvStore.getInstance().getString(String.format("activeState_%s", activeId), ActiveState.CREATE.getName());
        boolean completed = status.equals(ActiveState.COMPLETE.getName());
        return KvStore.getInstance().getBoolean(String.format("%s_over_dialog_show", activeId), true) && !completed;
    }

    @Override
    protected View createContentView() {
        if (binding == null) {
            binding = DialogActiveOverBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("event_end_dlg", "homepage_scr", true);
        // Writing false here makes both checks answer false from now on, even if the user never
        // taps the button.
        KvStore.getInstance().putBoolean(String.format("%s_over_dialog_show", activeId), false);

        Glide.with(getContext())
                .load(activeInfo.getShareText())
                .into(binding.imageView);
        ActiveCompleteUtils.setTextColorOrDefault(activeInfo.getDialogTitleColor(), binding.titleText, ThemeManager.getInstance().getColor(R.attr.commonTitleColor));

        binding.closeBtn.setOnClickListener(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("ok", "event_end_dlg");
            dismiss();
        });

        binding.titleText.setText(activeInfo.getTitleText());
        binding.contentMsg.setText(activeInfo.getOverContent());
    }

    @Override
    protected void setupData() {
        int commonFilterColor = ThemeManager.getInstance().getColor(R.attr.commonFilterColor);
        int commonBtnColor = ThemeManager.getInstance().getColor(R.attr.commonBtnColor);
        int commonTriangleColor = ThemeManager.getInstance().getColor(R.attr.activeOverDialogTriangleColor);

        // MULTIPLY blends the theme colour into each image; SRC_IN on the button background keeps
        // only the drawable's alpha and paints that shape solid in the button colour.
        binding.imageView.setColorFilter(commonFilterColor, PorterDuff.Mode.MULTIPLY);
        binding.activeOverYesImg.setColorFilter(commonTriangleColor, PorterDuff.Mode.MULTIPLY);
        binding.activeOverYesBgImg.setColorFilter(commonBtnColor, PorterDuff.Mode.SRC_IN);

        int bgColor = ThemeManager.getInstance().getColor(R.attr.dialogBgColor);
        ThemeManager.getInstance().setViewTint(binding.layout, bgColor, false);
    }

}
