/*
 * Asks whether the player wants to replay a collected puzzle, showing its picture and localized
 * name in a themed frame. The picture is scaled to keep its aspect ratio inside a dp_188 box, and
 * the frame is resized with it. The restart button runs the callback given by setCallback and then
 * dismisses; cancel only dismisses; both log an analytics event with the page name. Back presses
 * are ignored, so only these two buttons close the dialog.
 */
package com.minovex.collection.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.business.game.settings.GalleryLanguage;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;
import com.minovex.binding.CollectDetailDialogBinding;
import com.minovex.crash.callback.Callback;
import com.minovex.crash.ui.ButtonClickListener;

public class ReplayConfirmDialog extends BaseDialog {
    private CollectDetailDialogBinding binding;
    private Callback callback;
    private final QuestionBean question;
    /**
     * pageName and sourceTag are used only as arguments to the analytics calls.
     */
    private final String pageName;
    private final String sourceTag;
    private final Context hostContext;

    public ReplayConfirmDialog(@NonNull Context context, QuestionBean question, String pageName, String sourceTag) {
        super(context);
        this.hostContext = context;
        this.question = question;
        this.pageName = pageName;
        this.sourceTag = sourceTag;
    }

    @Override
    protected View createContentView() {
        // Inflated once and reused, so repeated calls return the same root; initContent reads
        // binding and so depends on this having run first.
        if (binding == null) {
            binding = CollectDetailDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        NonogramPuzzleAnalyze.getInstance().logAutoFillEvent(pageName, sourceTag, false);
        GradientDrawable drawable = (GradientDrawable) binding.showCollectBg.getBackground();
        drawable.setColor(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor));
        binding.showCollectBg.setBackground(drawable);

        // Only below Lollipop is the cancel button's background recoloured here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            GradientDrawable cancelDrawable = (GradientDrawable) binding.cancelBtn.getBackground();
            cancelDrawable.setColor(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor));
            binding.cancelBtn.setBackground(cancelDrawable);

        }
        binding.showCollectImg.setQuestionBean(question);
        float whRatio = question.getWidth() / (float) question.getHeight();
        float width = WindowUtil.dimenToPx(hostContext, R.dimen.dp_188);
        float height = WindowUtil.dimenToPx(hostContext, R.dimen.dp_188);

        float bgWidth = WindowUtil.dimenToPx(hostContext, R.dimen.dp_200);
        float bgHeight = WindowUtil.dimenToPx(hostContext, R.dimen.dp_220);
        // The background keeps its margin around the picture after scaling
        if (whRatio >= 1) {
            // With 188 and 220 as pixel sizes and a 2.0 ratio, dValue is 32, height becomes 94 and
            // bgHeight 126, keeping the 32-pixel gap.
            float dValue = bgHeight - height;
            height /= whRatio;
            bgHeight = height + dValue;
        } else {
            // With 188 and 200 as pixel sizes and a 0.5 ratio, dValue is 12, width becomes 94 and
            // bgWidth 106.
            float dValue = bgWidth - width;
            width *= whRatio;
            bgWidth = width + dValue;
        }

        // The cast expects showCollectBg to sit in a ConstraintLayout; the new sizes are truncated
        // to whole pixels.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.showCollectBg.getLayoutParams();
        layoutParams.width = (int) bgWidth;
        layoutParams.height = (int) bgHeight;
        binding.showCollectBg.setLayoutParams(layoutParams);
        binding.showCollectImg.resizeLayout((int) height, (int) width);
        binding.galleryName.setText(GalleryLanguage.getInstance().getText(question.getName()));

        binding.cancelBtn.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                NonogramPuzzleAnalyze.getInstance().logFailureEvent("cancel", pageName);
                dismiss();
            }
        });

        binding.restartBtn.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                // The callback runs before dismiss; with no callback set, restart only logs and
                // closes.
                if (callback != null) {
                    callback.invoke();
                }
                NonogramPuzzleAnalyze.getInstance().logFailureEvent("replay", pageName);
                dismiss();
            }
        });

    }

    @Override
    protected void setupData() {
        super.setupData();
    }

    /**
     * Left empty so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
