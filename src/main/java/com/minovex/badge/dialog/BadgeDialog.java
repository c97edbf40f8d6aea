/*
 * Shows a full-screen badge reward. The badge image from imageUrl flips and grows in. Then the
 * close and share buttons, title and subtitle fade in, while five star views fly out to spots
 * around the picture and spin without end over an animated radial backdrop. createContentView
 * inflates the binding that every other method uses. initContent starts the entrance sequence and
 * wires the buttons, and setupData applies theme tints and starts the backdrop once its view has
 * been laid out. The looping star rotation is kept in animatorSet and the backdrop runs in
 * pictureAmplifyBgImg; stopAnimations ends both before the close button dismisses the dialog.
 */
package com.minovex.badge.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.animator.group.RadialShapeGroup;
import com.minovex.binding.PictureAmplifyDialogBinding;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;
import com.minovex.share.dialog.ShareDialogManager;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

public class BadgeDialog extends BaseDialog {

    /**
     * Used both for the Glide load of the badge and as the link handed to the share dialog.
     */
    private final String imageUrl;
    private final String title;
    private final String subtitle;
    /**
     * Only sent with the screen-view analytics event in initContent.
     */
    private final String source;
    /**
     * Kept alongside getContext(); the share dialog and the backdrop's dimension lookup use this
     * one.
     */
    private final Context context;
    /**
     * Holds the looping star rotation set; it stays null until the fade-in set starts, so
     * stopAnimations must check it.
     */
    private AnimatorSet animatorSet;

    public BadgeDialog(@NonNull Context context, String imageUrl, String title, String subtitle,
                       String source) {
        super(context);
        this.imageUrl = imageUrl;
        this.title = title;
        this.subtitle = subtitle;
        this.source = source;
        this.context = context;
    }

    /**
     * The body is empty, so the back key does nothing here and the close button is the way to
     * dismiss.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Created once in createContentView and reused. initContent, setupData and the animation
     * listeners dereference it without a null check, so they depend on it being inflated first.
     */
    private PictureAmplifyDialogBinding binding;


    @Override
    protected View createContentView() {
        // Inflates only on the first call; later calls return the same root view.
        if (binding == null) {
            binding = PictureAmplifyDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }


    @Override
    protected void initContent() {
        // The buttons wired below are only made VISIBLE when this entrance animation ends.
        playEntranceAnimation();
        binding.closeBtn.setOnClickListener(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("ok", "badge_scr");
            // Stops the endless rotation and the backdrop before dismissing; otherwise the
            // infinite rotation set would keep running on the star views after the dialog closes.
            stopAnimations();
            dismiss();
        });
        binding.shareBtn.setOnClickListener(view -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("share", "badge_scr");
            // The share text comes from a string resource, and the badge image URL is passed as
            // the shared link.
            final SpannableString shareText =
                    new SpannableString(getContext().getResources()
                            .getString(R.string.active_complete_share_text));
            ShareDialogManager.getInstance().createUrlDialog(context, imageUrl, shareText, false).show();
        });
        // Logged on each initContent call, tagging the screen with the caller-supplied source.
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("badge_scr", source);
    }

    @Override
    protected void setupData() {
        // One theme colour is multiplied over the badge and all five stars, so they follow the
        // current theme.
        int commonFilterColor
                = ThemeManager.getInstance().getColor(R.attr.commonFilterColor);
        binding.bigPictureImg.setColorFilter(commonFilterColor, PorterDuff.Mode.MULTIPLY);
        binding.completeStar1.setColorFilter(commonFilterColor, PorterDuff.Mode.MULTIPLY);
        binding.completeStar2.setColorFilter(commonFilterColor, PorterDuff.Mode.MULTIPLY);
        binding.completeStar3.setColorFilter(commonFilterColor, PorterDuff.Mode.MULTIPLY);
        binding.completeStar4.setColorFilter(commonFilterColor, PorterDuff.Mode.MULTIPLY);
        binding.completeStar5.setColorFilter(commonFilterColor, PorterDuff.Mode.MULTIPLY);
        // Deferred with post() so the backdrop view has been measured. Before layout its width and
        // height read 0, and the effect would centre on the view's corner.
        binding.pictureAmplifyBgImg.post(() -> {
            // The radius comes from the dp_210 dimension, converted to pixels.
            int dp_210 = WindowUtil.dimenToPx(context,
                    R.dimen
                            .dp_210);
            // These three theme colours feed the backdrop's radial gradient.
            int[] sunRadialGradientColors = {
                    ThemeManager.getInstance()
                            .getColor(R.attr.activeMedalFirstColor),
                    ThemeManager.getInstance()
                            .getColor(R.attr.activeMedalSecondColor),
                    ThemeManager.getInstance()
                            .getColor(R.attr.activeMedalThirdColor),
            };

            // The centre is the view's midpoint: a 1080 by 1200 px view gives (540, 600). The
            // remaining numeric arguments go to RadialShapeGroup as they are.
            RadialShapeGroup radialShapeGroup = new RadialShapeGroup(binding.pictureAmplifyBgImg.getWidth() / 2, binding.pictureAmplifyBgImg.getHeight() / 2, dp_210, sunRadialGradientColors, 20, 4000, 15f);

            binding.pictureAmplifyBgImg.start(radialShapeGroup);
        });
        // The share button's own background drawable gets a SRC_OVER filter in the button-text
        // colour and is then set back on the button.
        Drawable background = binding.shareBtn.getBackground();
        background.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor), PorterDuff.Mode.SRC_OVER);
        binding.shareBtn.setBackground(background);
    }

    /**
     * The null checks cover a close tap before the fade-in set has started, when animatorSet is
     * still null, and a call before the binding is inflated.
     */
    private void stopAnimations() {
        if (animatorSet != null) {
            // Cancelling the set cancels its five infinite rotations, which never end on their
            // own.
            animatorSet.cancel();
        }
        if (binding != null) {
            binding.pictureAmplifyBgImg.stop();
        }
    }

    /**
     * Runs in two stages. A 700 ms set flips and grows the picture. Its end listener builds a 500
     * ms set that reveals and places the texts, buttons and stars, and that set's start listener
     * launches the endless star rotation.
     */
    private void playEntranceAnimation() {
        binding.bigPictureImg.setVisibility(View.VISIBLE);
        binding.pictureAmplifyBgImg.setVisibility(View.VISIBLE);
        binding.bigPictureImgParent.setVisibility(View.VISIBLE);
        // Glide loads asynchronously, so the flip may begin before the image arrives.
        Glide.with(getContext()).load(imageUrl).into(binding.bigPictureImg);
        AnimatorSet entranceAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleXObjectAnimator;
        // Animating scaleX from 1 to -1 and back to 1 mirrors the picture and returns it, so it
        // seems to turn once around its vertical axis.
        scaleXObjectAnimator = ObjectAnimator.ofFloat(binding.bigPictureImg, "scaleX", 1.0f,
                -1.0f, 1.0f);
        // The parent grows from 30% to full size while the child flips.
        ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(binding.bigPictureImgParent, "scaleX", 0.3f, 1.0f);
        ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(binding.bigPictureImgParent, "scaleY", 0.3f, 1.0f);
        // Everything after the flip is built here, after the flip has run, when sizes such as the
        // parent's width are read.
        entranceAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.closeBtn.setVisibility(View.VISIBLE);
                binding.shareBtn.setVisibility(View.VISIBLE);
                binding.pictureNameTv.setVisibility(View.VISIBLE);
                binding.pictureDateTv.setVisibility(View.VISIBLE);
                binding.completeStar1.setVisibility(View.VISIBLE);
                binding.completeStar2.setVisibility(View.VISIBLE);
                binding.completeStar3.setVisibility(View.VISIBLE);
                binding.completeStar4.setVisibility(View.VISIBLE);
                binding.completeStar5.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(title)) {
                    binding.pictureNameTv.setText(title);
                } else if (!TextUtils.isEmpty(title)) {
                    binding.pictureNameTv.setText(title);
                }
                // With no subtitle, today's date from the device clock is shown instead, in
                // MM/dd/yyyy format.
                if (!TextUtils.isEmpty(subtitle)) {
                    binding.pictureDateTv.setText(subtitle);
                } else {
                    AbstractDateTime localTime = new DateTime(System.currentTimeMillis());
                    binding.pictureDateTv.setText(localTime.toString("MM/dd/yyyy"));
                }
                AnimatorSet bottomAnimator = new AnimatorSet();

                ObjectAnimator closeButtonAnim =
                        ObjectAnimator.ofFloat(binding.closeBtn, "alpha", 0.0f, 1.0f);
                ObjectAnimator shareButtonAnim =
                        ObjectAnimator.ofFloat(binding.shareBtn, "alpha", 0.0f, 1.0f);
                ObjectAnimator pictureNameAnim =
                        ObjectAnimator.ofFloat(binding.pictureNameTv, "alpha", 0.0f, 1.0f);
                ObjectAnimator pictureDateAnim =
                        ObjectAnimator.ofFloat(binding.pictureDateTv, "alpha", 0.0f, 1.0f);
                // Star targets are translation offsets, worked out from the screen's horizontal
                // centre and from half of the picture parent's width.
                final float centerX = WindowUtil.getScreenWidth(getContext()) / 2.0f;
                // Half the parent's width is the vertical reference for stars 1, 3 and 4.
                final float bigPictureImgParentCenterY =
                        (binding.bigPictureImgParent.getWidth()) / 2.0f;
                // Dimension resources, read as floats, that inset each star from those references.
                final float v_20 = WindowUtil.getDimen(getContext(), R.dimen.dp_20);
                final float v_33 = WindowUtil.getDimen(getContext(), R.dimen.dp_33);
                final float v_30 = WindowUtil.getDimen(getContext(), R.dimen.dp_30);
                final float v_13 = WindowUtil.getDimen(getContext(), R.dimen.dp_13);
                final float v_17 = WindowUtil.getDimen(getContext(), R.dimen.dp_17);
                final float v_3 = WindowUtil.getDimen(getContext(), R.dimen.dp_3);
                // Each star animates from its current translation, so it starts wherever layout
                // and any earlier animation left it.
                float start = binding.completeStar1.getTranslationX();
                // Example: on a 1080 px wide screen centerX is 540. If dp_20 is 60 px, star 1
                // moves to translationX -480, a shift of 480 px to the left.
                float end = v_20 - centerX;
                ObjectAnimator starAnim1 = ObjectAnimator.ofFloat(binding.completeStar1,
                        "translationX",
                        start,
                        end);
                starAnim1.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator starAnim1Y = ObjectAnimator.ofFloat(binding.completeStar1,
                        "translationY",
                        binding.completeStar1.getTranslationY(),
                        v_33 - bigPictureImgParentCenterY);
                starAnim1Y.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator starAnim2 = ObjectAnimator.ofFloat(binding.completeStar2,
                        "translationX",
                        binding.completeStar2.getTranslationX(),
                        v_13 - centerX);
                starAnim2.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator starAnim2Y = ObjectAnimator.ofFloat(binding.completeStar2,
                        "translationY",
                        binding.completeStar2.getTranslationY(),
                        v_13);
                starAnim2Y.setInterpolator(new DecelerateInterpolator());
                // Stars 3 and 5 go right of centre (centerX minus an inset); stars 1, 2 and 4 go
                // left (inset minus centerX).
                ObjectAnimator starAnim3 = ObjectAnimator.ofFloat(binding.completeStar3,
                        "translationX",
                        binding.completeStar3.getTranslationX(),
                        centerX - v_20);
                starAnim3.setInterpolator(new DecelerateInterpolator());
                // Star 3 uses a quarter of the parent's width. For an 800 px parent the reference
                // is 400, so its target is v_3 - 200.
                ObjectAnimator starAnim3Y = ObjectAnimator.ofFloat(binding.completeStar3,
                        "translationY",
                        binding.completeStar3.getTranslationY(),
                        (v_3 - bigPictureImgParentCenterY / 2.0f));
                starAnim3Y.setInterpolator(new DecelerateInterpolator());

                ObjectAnimator starAnim4 = ObjectAnimator.ofFloat(binding.completeStar4,
                        "translationX",
                        binding.completeStar4.getTranslationX(),
                        (v_30 - centerX));
                starAnim4.setInterpolator(new DecelerateInterpolator());
                // Star 4 takes the reference minus v_17, a positive offset when the reference is
                // larger than v_17.
                ObjectAnimator starAnim4Y = ObjectAnimator.ofFloat(binding.completeStar4,
                        "translationY",
                        binding.completeStar4.getTranslationY(),
                        ((bigPictureImgParentCenterY) - v_17));
                starAnim4Y.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator starAnim5 = ObjectAnimator.ofFloat(binding.completeStar5,
                        "translationX",
                        binding.completeStar5.getTranslationX(),
                        (centerX - v_13));
                starAnim5.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator starAnim5Y = ObjectAnimator.ofFloat(binding.completeStar5,
                        "translationY",
                        binding.completeStar5.getTranslationY(),
                        (v_20));
                starAnim5Y.setInterpolator(new DecelerateInterpolator());
                // All fourteen animators share the 500 ms duration set next. The fades start at
                // alpha 0, so the views just made visible begin transparent.
                bottomAnimator.playTogether(
                        closeButtonAnim, shareButtonAnim, pictureNameAnim, pictureDateAnim,
                        starAnim1, starAnim1Y, starAnim2, starAnim2Y, starAnim3, starAnim3Y,
                        starAnim4,
                        starAnim4Y, starAnim5, starAnim5Y);
                bottomAnimator.setDuration(500);
                // Rotation starts at the beginning of the fade-in, not after it, so the stars spin
                // while they fly out.
                bottomAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Stored in the field so stopAnimations can cancel it; each time this
                        // listener fires, a new set replaces the earlier one.
                        animatorSet = new AnimatorSet();
                        ObjectAnimator rotationAnim1 =
                                ObjectAnimator.ofFloat(binding.completeStar1, "rotation",
                                        0.0f,
                                        360.0f);
                        // INFINITE repeat with RESTART and linear timing gives a constant-speed
                        // spin, and each full turn takes the 2500 ms set below.
                        rotationAnim1.setRepeatCount(ValueAnimator.INFINITE);
                        rotationAnim1.setRepeatMode(ValueAnimator.RESTART);
                        rotationAnim1.setInterpolator(new LinearInterpolator());
                        ObjectAnimator rotationAnim2 =
                                ObjectAnimator.ofFloat(binding.completeStar2, "rotation",
                                        0.0f,
                                        360.0f);
                        rotationAnim2.setRepeatCount(ValueAnimator.INFINITE);
                        rotationAnim2.setRepeatMode(ValueAnimator.RESTART);
                        rotationAnim2.setInterpolator(new LinearInterpolator());
                        ObjectAnimator rotationAnim3 =
                                ObjectAnimator.ofFloat(binding.completeStar3, "rotation",
                                        0.0f,
                                        360.0f);
                        rotationAnim3.setRepeatCount(ValueAnimator.INFINITE);
                        rotationAnim3.setRepeatMode(ValueAnimator.RESTART);
                        rotationAnim3.setInterpolator(new LinearInterpolator());
                        ObjectAnimator rotationAnim4 =
                                ObjectAnimator.ofFloat(binding.completeStar4, "rotation",
                                        0.0f,
                                        360.0f);
                        rotationAnim4.setRepeatCount(ValueAnimator.INFINITE);
                        rotationAnim4.setRepeatMode(ValueAnimator.RESTART);
                        rotationAnim4.setInterpolator(new LinearInterpolator());
                        ObjectAnimator rotationAnim5 =
                                ObjectAnimator.ofFloat(binding.completeStar5, "rotation",
                                        0.0f,
                                        360.0f);
                        rotationAnim5.setRepeatCount(ValueAnimator.INFINITE);
                        rotationAnim5.setRepeatMode(ValueAnimator.RESTART);
                        rotationAnim5.setInterpolator(new LinearInterpolator());
                        animatorSet.playTogether(
                                rotationAnim1, rotationAnim2, rotationAnim3, rotationAnim4,
                                rotationAnim5);
                        animatorSet.setDuration(2500);
                        animatorSet.start();
                    }
                });
                bottomAnimator.start();
            }
        });
        // The flip and both parent scales run together for 700 ms.
        entranceAnimatorSet.playTogether(scaleXObjectAnimator, scaleX, scaleY);
        entranceAnimatorSet.setDuration(700);
        entranceAnimatorSet.start();
    }
}
