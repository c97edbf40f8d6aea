/*
 * Builds a title bar from the back_title_view layout: a title text, a left icon and two right
 * icons, each icon inside a frame that takes a click callback, plus a prompt icon whose visibility
 * is set separately. The icons and the title come from four styled attributes read at
 * construction, and the three main icons are tinted with the theme's title color. When attached
 * below a top display cutout, the bar grows by the cutout height and pushes its content down by
 * that amount, using the padding recorded at construction as the base.
 */
package com.minovex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beatles.puzzle.nonogram.R;
import com.minovex.SettingStyles;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.ValueCallback;

public class BackTitleView extends ConstraintLayout {

    private FrameLayout leftIconParent, rightOneIconParent, rightTwoIconParent;
    private ImageView rightTwoIcon,rightTwoPromptIcon;
    private int paddingStart, paddingEnd, paddingTop, paddingBottom;
    private TextView titleText;

    public BackTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the children that init looks up exist before init
        // runs; init depends on this order.
        inflate(context, R.layout.back_title_view, this);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        ImageView leftIcon;
        ImageView rightOneIcon;

        leftIcon = findViewById(R.id.leftIcon);
        leftIconParent = findViewById(R.id.leftIconParent);
        titleText = findViewById(R.id.titleText);
        rightOneIcon = findViewById(R.id.rightOneIcon);
        rightOneIconParent = findViewById(R.id.rightOneIconParent);
        rightTwoIcon = findViewById(R.id.rightTwoIcon);
        rightTwoPromptIcon = findViewById(R.id.rightTwoPromptIcon);
        rightTwoIconParent = findViewById(R.id.rightTwoIconParent);

        // Attributes are read by index: 0 left icon, 1 first right icon, 2 second right icon, 3
        // title text, so the order must match the SettingStyles.BackTitleView array. An unset
        // attribute yields null and leaves the layout's own default in place.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, SettingStyles.BackTitleView);
        Drawable leftIconDrawable = typedArray.getDrawable(0);
        Drawable rightOneIconDrawable = typedArray.getDrawable(1);
        Drawable rightTwoIconDrawable = typedArray.getDrawable(2);
        String titleTextString = typedArray.getString(3);
        typedArray.recycle();

        // Keeps the XML padding so onAttachedToWindow rebuilds padding from it, rather than adding
        // the cutout to padding already adjusted on an earlier attach.
        paddingStart = getPaddingStart();
        paddingEnd = getPaddingEnd();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();

        if (titleTextString != null) {
            titleText.setText(titleTextString);
        }
        if (leftIconDrawable != null) {
            leftIcon.setImageDrawable(leftIconDrawable);
        }
        if (rightOneIconDrawable != null) {
            rightOneIcon.setImageDrawable(rightOneIconDrawable);
        }
        if (rightTwoIconDrawable != null) {
            rightTwoIcon.setImageDrawable(rightTwoIconDrawable);
        }

        // Layout previews stop here, before the theme lookup, so the icons show untinted there.
        if (isInEditMode()) {
            return;
        }

        int titleColor = ThemeManager.getInstance().getColor(R.attr.commonTitleColor);
        // SRC_IN paints every opaque pixel of the icon in the title color while keeping the icon's
        // shape.
        leftIcon.setColorFilter(titleColor, PorterDuff.Mode.SRC_IN);
        rightOneIcon.setColorFilter(titleColor, PorterDuff.Mode.SRC_IN);
        rightTwoIcon.setColorFilter(titleColor, PorterDuff.Mode.SRC_IN);
    }

    public ImageView getRightTwoIcon() {
        return rightTwoIcon;
    }

    public TextView getTitleText() {
        return titleText;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no top cutout, the XML height and padding stay as they are.
        int topCutoutHeight = WindowUtil.getTopCutoutHeight(this);
        if (topCutoutHeight <= 0) {
            return;
        }
        int toolbarHeight = WindowUtil.dimenToPx(getContext(), R.dimen.toolbar_height);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // A 56px toolbar under a 40px cutout gives a height of 96px and a top padding of 40 plus
        // the original, so the content stays in the lower 56px.
        layoutParams.height = toolbarHeight + topCutoutHeight;
        setLayoutParams(layoutParams);
        setPadding(paddingStart, topCutoutHeight + paddingTop, paddingEnd, paddingBottom);
    }

    /**
     * The listener is installed even when callback is null, and a tap then does nothing. Each call
     * replaces the previous listener on that frame.
     */
    public void setLeftIconParentCallback(ValueCallback<View> callback) {
        leftIconParent.setOnClickListener(v -> {
            if (callback != null) {
                callback.accept(v);
            }
        });
    }

    public void setRightOneIconParentCallback(ValueCallback<View> callback) {
        rightOneIconParent.setOnClickListener(v -> {
            if (callback != null) {
                callback.accept(v);
            }
        });
    }

    public void setRightTwoIconParentCallback(ValueCallback<View> callback) {
        rightTwoIconParent.setOnClickListener(v -> {
            if (callback != null) {
                callback.accept(v);
            }
        });
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setRightTwoPromptIconIsShow(int visibility){
        rightTwoPromptIcon.setVisibility(visibility);
    }

    public void setTitleText(String text){
        titleText.setText(text);
    }
}
