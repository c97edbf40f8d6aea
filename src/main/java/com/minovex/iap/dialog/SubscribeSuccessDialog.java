/*
 * Premium dialog whose title and button texts depend on the source string, with its images and
 * backgrounds tinted from the current theme. createContentView builds the binding once.
 * initContent sets the texts and dismiss handlers, and setupData applies the theme colors; both
 * read that binding.
 */
package com.minovex.iap.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.minovex.binding.SubscribeSuccessDialogBinding;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;

public class SubscribeSuccessDialog extends BaseDialog {
    private final String source;
    private SubscribeSuccessDialogBinding binding;



    public SubscribeSuccessDialog(@NonNull Context context, String source) {
        super(context);
        this.source = source;
    }

    @Override
    protected View createContentView() {
        if(binding==null) {
            binding = SubscribeSuccessDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        // Only this exact source gets the success texts and a title size of 17dp converted to
        // pixels. Any other value, null included, gets the try-it texts at the layout's default
        // size.
        if ("from_subscribe_success".equals(source)) {
            binding.rightBtn.setText(getContext().getResources().getString(R.string.enjoy_now));
            binding.titleText.setText(getContext().getResources().getString(R.string.get_premium_success));
            binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, WindowUtil.dimenToPx(getContext(), R.dimen.dp_17));
        } else {
            binding.rightBtn.setText(getContext().getResources().getString(R.string.try_it));
            binding.titleText.setText(getContext().getResources().getString(R.string.get_premium));
        }
        // Both the main button and the cancel icon only close the dialog.
        binding.rightBtn.setOnClickListener(v -> dismiss());
        binding.cancelIcon.setOnClickListener(v -> dismiss());


    }

    @Override
    protected void setupData() {
        // MULTIPLY keeps the images' shading and scales it by the theme color. SRC_IN below
        // replaces the color of the background and cancel icon and keeps only their shape.
        int color = ThemeManager.getInstance().getColor(R.attr.cupUnLockBaseColor);
        int bgColor = ThemeManager.getInstance().getColor(R.attr.commonBg);
        binding.getPremiumImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        // Index 0 of getCompoundDrawables is the left drawable of each item, so each item needs
        // one set there.
        binding.introduceItem1.getCompoundDrawables()[0].setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        binding.introduceItem2.getCompoundDrawables()[0].setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        binding.introduceItem3.getCompoundDrawables()[0].setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        binding.titleImg.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        binding.contentLayout.getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
        binding.cancelIcon.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonTitleColor2), PorterDuff.Mode.SRC_IN);

    }

}
