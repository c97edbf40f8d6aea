/*
 * Builds the home screen's centre strip from an inflated layout: a DC card on the left and an
 * active-event card on the right, with a countdown and a coming-soon marker. initViews binds the
 * children and forwards clicks on either card to optional callbacks. It then runs
 * updateBackgrounds, which builds themed GradientDrawable shapes and stores the radii and the DC
 * drawables in fields. setDcDrawableCornerRadius later reshapes those same stored drawables, so it
 * depends on updateBackgrounds having run first. The remaining setters fill text, colors and
 * Glide-loaded images.
 */
package com.minovex.business.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.active.complete.ActiveCompleteUtils;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.DelayUtils;
import com.minovex.common.utils.ScreenUtils;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.ValueCallback;

public class HomeCenterView extends LinearLayout {

    private TextView dcNameText;
    private ImageView dcImage;
    private TextView dcMonthText;
    private TextView dcDayText;
    private TextView dcPlayText;

    private HalfFilletImageView activeFullPlayImage;
    private TextView activeNameText;
    private TextView activePlayText;

    private LinearLayout countTimeLayout;
    private ImageView countTimeImage;
    private TextView countTimeText;

    private ImageView comingSoonImage;
    private TextView comingSoonText;

    private FrameLayout dcBgFrame;
    private ConstraintLayout dcContainer;
    private FrameLayout activeBgFrame;
    private ConstraintLayout activeContainer;

    private GradientDrawable dcBgDrawable;
    private GradientDrawable dcContainerDrawable;

    private float cornerRadius;
    private float smallCornerRadius;

    public HomeCenterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomeCenterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating attaches the layout's children to this view, which initViews needs before any
        // findViewById call can find them.
        inflate(context, R.layout.layout_home_center_view, this);
        initViews();
    }

    private void initViews() {
        dcBgFrame = findViewById(R.id.dcBgView);
        dcContainer = findViewById(R.id.dcCl);
        dcNameText = findViewById(R.id.dcNameTv);
        dcImage = findViewById(R.id.dcImage);
        dcMonthText = findViewById(R.id.dcMonthTv);
        dcDayText = findViewById(R.id.dcDayTv);
        dcPlayText = findViewById(R.id.dcPlay);

        activeBgFrame = findViewById(R.id.activeBgView);
        activeContainer = findViewById(R.id.activeCl);
        activeFullPlayImage = findViewById(R.id.activeFullPlayIv);
        activeNameText = findViewById(R.id.activeNameTv);
        countTimeLayout = findViewById(R.id.countTimeLayout);
        countTimeImage = findViewById(R.id.countTimeImg);
        countTimeText = findViewById(R.id.countTimeText);
        activePlayText = findViewById(R.id.activePlay);

        comingSoonImage = findViewById(R.id.comingSoonImg);
        comingSoonText = findViewById(R.id.comingSoonText);

        // A click is forwarded only while a callback is set. Until a setter supplies one, a tap on
        // the card is ignored.
        dcBgFrame.setOnClickListener(v -> {
            if (dcBgViewCallback != null) {
                dcBgViewCallback.accept(v);
            }
        });

        activeBgFrame.setOnClickListener(v -> {
            if (activeBgViewCallback != null) {
                activeBgViewCallback.accept(v);
            }
        });

        // updateBackgrounds reads cornerRadius, so the radius must be loaded before the call
        // below.
        cornerRadius= WindowUtil.dimenToPx(getContext(), R.dimen.homeCornerRadius);

        updateBackgrounds(false);

        applyThemeColors();
    }

    public void underlineDcPlay() {
        // setFlags replaces the paint's whole flag set, so any flag set earlier other than
        // underline and anti-alias is cleared.
        dcPlayText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }


    public void applyThemeColors() {
        int commonFilterColor=ThemeManager.getInstance().getColor(R.attr.commonFilterColor);
        int dcTextColor = ThemeManager.getInstance().getColor(R.attr.homePagerDcTextColor);
        int dcBtnTextColor = ThemeManager.getInstance().getColor(R.attr.homeBtnTextColor);
        // MULTIPLY scales each pixel's channels by the theme filter color. A filter of full white
        // leaves the image unchanged, while darker filters dim it.
        dcImage.setColorFilter(commonFilterColor, PorterDuff.Mode.MULTIPLY);
        dcNameText.setTextColor(dcTextColor);
        dcMonthText.setTextColor(dcTextColor);
        dcDayText.setTextColor(dcTextColor);
        dcPlayText.setTextColor(dcBtnTextColor);


        activeFullPlayImage.setColorFilter(commonFilterColor, PorterDuff.Mode.MULTIPLY);

        countTimeImage.setColorFilter(commonFilterColor,PorterDuff.Mode.MULTIPLY);
        // A TextView has no setColorFilter of its own, so the filter goes on its text paint and
        // tints the glyphs as they are drawn.
        countTimeText.getPaint().setColorFilter( new PorterDuffColorFilter(commonFilterColor, PorterDuff.Mode.MULTIPLY));
        comingSoonText.getPaint().setColorFilter( new PorterDuffColorFilter(commonFilterColor, PorterDuff.Mode.MULTIPLY));
        comingSoonImage.setColorFilter(commonFilterColor, PorterDuff.Mode.MULTIPLY);

    }


    /**
     * The net result is as follows. The DC frame keeps its drawable, with the outline stroke, and
     * takes the enter background color. It is rounded on all corners, or only on its left side
     * with the small radius when enterState is true. The active frame receives a new right-rounded
     * drawable.
     */
    public void updateBackgrounds(boolean enterState) {
        int dcOutlineColor = ThemeManager.getInstance().getColor(R.attr.homeDcOutLineColor);
        int dcBgColor = ThemeManager.getInstance().getColor(R.attr.homeDcFontBgColor);
        int activeBgColor = ThemeManager.getInstance().getColor(R.attr.homeDcFontBgColor);
        // The cast requires the frame's background to be a GradientDrawable or null. The object is
        // kept in the field so that setDcDrawableCornerRadius can reshape it later.
        dcBgDrawable = (GradientDrawable) dcBgFrame.getBackground();
        if (dcBgDrawable == null) {
            dcBgDrawable = new GradientDrawable();
            dcBgFrame.setBackground(dcBgDrawable);
        }

        //设置DC区域的背景样式
        dcBgDrawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                0, 0,
                0, 0,
                cornerRadius, cornerRadius
        });
        // This color does not last: the color set from enterBgColor further down goes onto this
        // same object.
        dcBgDrawable.setColor(dcBgColor);


        //设置DC区域的边线样式
        dcBgDrawable.setStroke(WindowUtil.dimenToPx(getContext(), R.dimen.homeOutLineSize),dcOutlineColor);

        GradientDrawable activeBgDrawable = (GradientDrawable) activeBgFrame.getBackground();
        if (activeBgDrawable == null) {
            activeBgDrawable = new GradientDrawable();
            activeBgFrame.setBackground(activeBgDrawable);
        }


        //设置Active区域的背景样式
        activeBgDrawable.setCornerRadii(new float[]{
                0, 0,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                0, 0
        });
        activeBgDrawable.setColor(activeBgColor);
        //设置Active区域边线样式
        activeBgDrawable.setStroke(WindowUtil.dimenToPx(getContext(), R.dimen.homeOutLineSize), dcOutlineColor);

        // The DC container's background is used without a null check, so the layout must give it a
        // GradientDrawable. The active container's background may be null and is handled below.
        GradientDrawable activeContainerBgDrawable = (GradientDrawable) activeContainer.getBackground();
        dcContainerDrawable = (GradientDrawable) dcContainer.getBackground();



        smallCornerRadius= WindowUtil.dimenToPx(getContext(), R.dimen.dp_14);
        // setCornerRadius replaces the per-corner radii set above with one uniform radius. This
        // leaves the DC frame rounded on all four corners unless the enterState branch further
        // down changes it.
        dcBgDrawable.setCornerRadius(cornerRadius);
        dcContainerDrawable.setCornerRadius(smallCornerRadius);

        // In enter state the container gets a new drawable rounded only on its left corners. The
        // field now points to that new drawable, so later calls reshape the one actually shown.
        if(enterState) {
            dcContainerDrawable = new GradientDrawable();
            dcContainerDrawable.setCornerRadii(new float[]{
                    smallCornerRadius, smallCornerRadius,
                    0, 0,
                    0, 0,
                    smallCornerRadius, smallCornerRadius
            });
            dcContainer.setBackground(dcContainerDrawable);
        }

        dcContainerDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        // activeBgColor reads the same theme attribute as dcBgColor, so the container gets the DC
        // background color.
        dcContainerDrawable.setColor(activeBgColor);


        // A new drawable is built only when the layout supplied none. An existing background keeps
        // its own shape and is not recolored here.
        if (activeContainerBgDrawable == null) {
            activeContainerBgDrawable = new GradientDrawable();
            activeContainerBgDrawable.setCornerRadii(new float[]{
                    0, 0,
                    smallCornerRadius, smallCornerRadius,
                    smallCornerRadius, smallCornerRadius,
                    0, 0
            });
            activeContainer.setBackground(activeContainerBgDrawable);

        }

        int enterBgColor=ThemeManager.getInstance().getColor(R.attr.dcEnterOutsideBgColor);
        // This local shares the field's name and refers to the same object, because the frame's
        // background was read or set to that object at the start of the method.
        GradientDrawable dcBgDrawable = (GradientDrawable) dcBgFrame.getBackground();
        dcBgDrawable.setColor(enterBgColor);
        // In enter state the DC frame matches the container's left-only small rounding, so it
        // joins the card beside it. Otherwise it is rounded evenly with the large radius.
        if(enterState) {
            dcBgDrawable.setCornerRadii(new float[]{
                    smallCornerRadius, smallCornerRadius,
                    0, 0,
                    0, 0,
                    smallCornerRadius, smallCornerRadius
            });
        }else {
            dcBgDrawable.setCornerRadius(cornerRadius);
        }


            // Each call gives the active frame a new drawable, replacing the one configured
            // earlier in this method. The new one has right-side rounding, the enter color and the
            // outline.
            GradientDrawable gradientDrawable = new GradientDrawable();


            //设置activeOutside的背景样式
            gradientDrawable.setCornerRadii(new float[]{
                    0, 0,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    0, 0
            });
            gradientDrawable.setColor(enterBgColor);
            gradientDrawable.setStroke(WindowUtil.dimenToPx(getContext(), R.dimen.homeOutLineSize), dcOutlineColor);





            //应用到View上面
            dcBgFrame.setBackground(dcBgDrawable);
            activeBgFrame.setBackground(gradientDrawable);

        // When enterState is false this re-applies the drawable that the container already had.
        dcContainer.setBackground(dcContainerDrawable);

    }

    /**
     * Both callbacks stay null until their setters are called. The click listeners check for null
     * before forwarding.
     */
    private ValueCallback<View> dcBgViewCallback;


    private ValueCallback<View> activeBgViewCallback;


    /**
     * Shows the event card beside the DC card, or hides it while keeping its space.
     */
    public void setActiveVisible(boolean visible) {
        activeBgFrame.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Lays the two cards out again after their content or visibility changed.
     */
    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    /**
     * Brings the DC card's play text back to its plain underlined look before it is refilled.
     */
    public void resetDcView() {
        underlineDcPlay();
    }

    public void setActiveBgViewCallback(ValueCallback<View> valueCallback) {
        this.activeBgViewCallback = valueCallback;
    }

    public void setActiveFullPlayIvImage(@NonNull String url) {
        Glide.with(getContext()).load(url).into(activeFullPlayImage);
    }


    public void setActiveNameTvColor(String colorString) {
        ActiveCompleteUtils.setTextColorOrDefault(colorString, activeNameText, Color.parseColor("#ffffff"));
    }


    public void setActiveNameTvText(@NonNull String text) {
        activeNameText.setText(text);
    }


    public void setActivePlayColor(String colorString) {
        ActiveCompleteUtils.setTextColorOrDefault(colorString, activePlayText, Color.parseColor("#ffffff"));
    }


    public void setActivePlayText(String text) {
        activePlayText.setText(text);
    }


    /**
     * True shows the underlined play text and hides the coming-soon marker. False keeps the play
     * text's space but hides it, shows the coming-soon marker, and resets the play color to a
     * fixed value, so a later call with true keeps that value unless setActivePlayColor runs
     * again.
     */
    public void setActiveState(boolean b) {
        if (b) {
            activePlayText.setVisibility(View.VISIBLE);
            activePlayText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
            comingSoonImage.setVisibility(View.GONE);
            comingSoonText.setVisibility(View.GONE);
        } else {
            activePlayText.setVisibility(View.INVISIBLE);

            comingSoonImage.setVisibility(View.VISIBLE);
            comingSoonText.setVisibility(View.VISIBLE);

            activePlayText.setTextColor(Color.parseColor("#ffffff"));
        }
    }


    public void setCountTimeImgImage(String url) {
        // An empty or null url returns early and leaves whatever image was shown before.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(getContext()).load(url).into(countTimeImage);
    }


    public void setCountTimeLayoutBg(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A CustomTarget is used because the image goes onto a layout's background rather than
        // into an ImageView.
        Glide.with(getContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // The theme color is read when the posted task runs, not when the load starts, so
                // the tint follows the theme current at that moment.
                DelayUtils.post(() -> {
                    int commonFilterColor=ThemeManager.getInstance().getColor(R.attr.commonFilterColor);
                    drawable.setColorFilter(new PorterDuffColorFilter(commonFilterColor,  PorterDuff.Mode.MULTIPLY));
                    countTimeLayout.setBackground(drawable);
                });
            }

            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {

            }
        });
    }


    public void setCountTimeText(@NonNull String text) {
        countTimeText.setText(text);
    }


    public void setDcBgViewCallback(ValueCallback<View> valueCallback) {
        this.dcBgViewCallback = valueCallback;
    }

    public void setDcDayTvText(String text) {
        dcDayText.setText(text);
    }


    /**
     * True shows the active card and gives the DC frame and container uniform rounding. False
     * hides the active card, keeping its space, and rounds only the DC side's left corners with
     * the small radius so the DC card ends flat on the right. The drawable fields must already be
     * set by updateBackgrounds.
     */
    public void setDcDrawableCornerRadius(boolean b) {
        if (b) {
            activeBgFrame.setVisibility(View.VISIBLE);
            dcContainerDrawable.setCornerRadius(smallCornerRadius);
            dcBgDrawable.setCornerRadius(cornerRadius);
        } else {
            activeBgFrame.setVisibility(View.INVISIBLE);
            dcBgDrawable.setCornerRadii(new float[]{
                    smallCornerRadius, smallCornerRadius,
                    0, 0,
                    0, 0,
                    smallCornerRadius, smallCornerRadius
            });

            dcContainerDrawable.setCornerRadii(new float[]{
                    smallCornerRadius, smallCornerRadius,
                    0, 0,
                    0, 0,
                    smallCornerRadius, smallCornerRadius
            });

        }
    }


    public void setDcMonthTv(String text) {
        dcMonthText.setText(text);
    }


    public void setDcNameTv(int resId) {
        dcNameText.setText(resId);
    }


    public void setDcPlayText(int resId) {
        dcPlayText.setText(resId);
    }

    /**
     * For example, on a 1080-pixel-wide screen with dp_242 at 726 px, true gives (1080 - 726) / 2
     * = 177, which centres a 726-pixel span. False with dp_121 at 363 px gives 1080 × 0.382 −
     * 181.5 = 231.06.
     */
    public void setTranslationX(boolean b) {
        float x = ScreenUtils.getScreenWidth(getContext());
        if (b) {
            float dimenToPx = WindowUtil.dimenToPx(getContext(), R.dimen.dp_242);
            x = (x - dimenToPx) / 2;
        } else {
            x = x * 0.382f - WindowUtil.dimenToPx(getContext(), R.dimen.dp_121) / 2.0f;
        }
        // The argument is a float, so this calls View's setTranslationX(float) and does not
        // recurse into the boolean overload.
        setTranslationX(x);
    }
}
