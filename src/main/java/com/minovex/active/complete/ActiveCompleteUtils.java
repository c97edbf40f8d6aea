/*
 * Plays the badge-earned dialog and helps with campaign data. showCompleteDialog finds the
 * dialog's views inside parent, tints them from the theme and starts a radial background effect.
 * It then runs two chained animator sets: the picture grows in, then buttons, name and date fade
 * in while five stars fly outward and spin without end. The close button's listener calls
 * hideCompleteDialog. That method fades everything out, flies the picture into the target view,
 * pulses that view and then calls endListener. The static starRotateSet is shared by both paths so
 * that only one star spin runs and it is stopped on close. The remaining static helpers compare
 * version strings, parse timestamps from JSON, convert units, route to the main screen and apply
 * text colours.
 */
package com.minovex.active.complete;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.App;
import com.minovex.AppInfo;
import com.minovex.route.intent.MainRouter;
import com.minovex.share.dialog.ShareDialogManager;
import com.minovex.animator.ValueUpdateAnimateView;
import com.minovex.animator.group.RadialShapeGroup;
import com.minovex.business.route.msg.MainMsg;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.DateUtils;
import com.minovex.common.utils.ScreenUtils;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.Callback;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;
import org.json.JSONObject;

/**
 * Desc:   活动工具类
 */
public class ActiveCompleteUtils {

    /**
     * Holds the current endless star spin so that a new show can cancel the old one and a close
     * can stop it; it is null when no spin is active.
     */
    private static AnimatorSet starRotateSet;

    /**
     * 显示活动获得的图片
     * @param parent 父布局
     * @param activeName 活动名称
     * @param activeImgUrl 图片地址
     * @param click 从哪里点击进来
     */
    public static void showCompleteDialog(View view, View parent, String activeName, String activeImgUrl, int position
            ,int click, Callback startListener, Callback endListener) {

        // view is the target the picture later flies into, and parent holds every dialog child
        // that is looked up below, so neither can be absent.
        if (view == null || parent == null) {
            return;
        }
        // 打点
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("badge_scr", "event_scr");
        Context context = parent.getContext();
        ImageView activeCompleteImg = parent.findViewById(R.id.bigPictureImg);
        FrameLayout activeCompleteParent = parent.findViewById(R.id.bigPictureImgParent);
        View activeBackground = parent.findViewById(R.id.activeBackground);
        Button closeBtn = parent.findViewById(R.id.closeBtn);
        Button shareBtn = parent.findViewById(R.id.shareBtn);
        TextView nameTv = parent.findViewById(R.id.pictureNameTv);
        TextView dateTv = parent.findViewById(R.id.pictureDateTv);

        ValueUpdateAnimateView amplifyBgImg = parent.findViewById(R.id.pictureAmplifyBgImg);
        ImageView completeStar1 = parent.findViewById(R.id.completeStar1);
        ImageView completeStar2 = parent.findViewById(R.id.completeStar2);
        ImageView completeStar3 = parent.findViewById(R.id.completeStar3);
        ImageView completeStar4 = parent.findViewById(R.id.completeStar4);
        ImageView completeStar5 = parent.findViewById(R.id.completeStar5);

        // 颜色根据不同的主题变化一下

        int mainColor = ThemeManager.getInstance().getColor(R.attr.commonFilterColor);
        // SRC_OVER with the theme colour draws that colour over the drawable's pixels, so an
        // opaque colour replaces the button background's colour.
        Drawable background = shareBtn.getBackground();
        int color = ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor);
        background.setColorFilter(color, PorterDuff.Mode.SRC_OVER);
        shareBtn.setBackground(background);
        // MULTIPLY darkens the white areas of the picture and stars toward the theme colour and
        // leaves transparent areas unchanged.
        activeCompleteImg.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
        completeStar1.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
        completeStar2.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
        completeStar3.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
        completeStar4.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);
        completeStar5.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY);

        // These values feed RadialShapeGroup: a 210dp radius, 20 cycles, a 4000 value passed as
        // its animation width, 15 shapes, and three theme colours to use for the shapes.
        int radius = WindowUtil.dimenToPx(App.getInstance(), R.dimen.dp_210);
        int cycleCount = 20;
        int animWidth = 4000;
        int shapeCount = 15;
        int[] colors = {ThemeManager.getInstance().getColor(R.attr.activeMedalFirstColor),
                ThemeManager.getInstance().getColor(R.attr.activeMedalSecondColor),
                ThemeManager.getInstance().getColor(R.attr.activeMedalThirdColor)};

        // The view's width and height are 0 until layout has run, so building the group is posted
        // to get its centre from the measured size.
        amplifyBgImg.post(() -> {
            RadialShapeGroup group = new RadialShapeGroup(amplifyBgImg.getWidth() / 2, amplifyBgImg.getHeight() / 2,
                    radius, colors, cycleCount, animWidth, shapeCount);
            amplifyBgImg.start(group);
        });

        // 设置背景图
        activeCompleteParent.setVisibility(View.VISIBLE);
        activeBackground.setVisibility(View.VISIBLE);
        amplifyBgImg.setVisibility(View.VISIBLE);
        // 设置图片
        Glide.with(context).load(activeImgUrl).into(activeCompleteImg);
        // 设置动画
        AnimatorSet set1 = new AnimatorSet();
        // First stage, 700ms. The backdrop fades in, the parent grows from 30% to full size, and
        // the picture's scaleX goes 1, -1, 1, which looks like a full horizontal flip.
        ObjectAnimator backgroundAnim1 = ObjectAnimator.ofFloat(activeBackground, "alpha",
                new float[]{0.0f, 1.0f});
        ObjectAnimator picAnim1 = ObjectAnimator.ofFloat(activeCompleteImg, "scaleX",
                new float[]{1.0f, -1.0f, 1.0f});
        ObjectAnimator imgAnim1 = ObjectAnimator.ofFloat(activeCompleteParent, "scaleX",
                new float[]{0.3f, 1.0f});
        ObjectAnimator imgAnim3 = ObjectAnimator.ofFloat(activeCompleteParent, "scaleY",
                new float[]{0.3f, 1.0f});
        // The second stage starts only after the first ends, so the parent's width read inside it
        // is its final laid-out width.
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 显示按钮跟名称
                closeBtn.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.VISIBLE);
                nameTv.setVisibility(View.VISIBLE);
                dateTv.setVisibility(View.VISIBLE);
                // 设置名称
                nameTv.setText(activeName);
                // The date shown is when the dialog opens, not when the badge was earned,
                // formatted as month/day/year with Joda-Time.
                long currentTimeMillis = System.currentTimeMillis();
                DateTime dateTime = new DateTime(currentTimeMillis);
                String date = dateTime.toString("MM/dd/yyyy");
                dateTv.setText(date);
                // 最后显示按钮
                // 五个星星分别向外移动
                AnimatorSet set2 = new AnimatorSet();
                ObjectAnimator closeBtnAnim = ObjectAnimator.ofFloat(closeBtn, "alpha",
                        new float[]{0.0f, 1.0f});
                ObjectAnimator shareBtnAnim = ObjectAnimator.ofFloat(shareBtn, "alpha",
                        new float[]{0.0f, 1.0f});
                ObjectAnimator nameAnim = ObjectAnimator.ofFloat(nameTv, "alpha",
                        new float[]{0.0f, 1.0f});
                ObjectAnimator dateAnim = ObjectAnimator.ofFloat(dateTv, "alpha",
                        new float[]{0.0f, 1.0f});
                // 这里的坐标是以父布局的左上为原点，需要设置以画板最中间为原点
                float screenWidth = ScreenUtils.getScreenWidth(context);
                // 中间距离
                float centerX = screenWidth / 2;

                // Half the picture parent's width is used as the vertical reference for the stars.
                // For example, a 600px parent gives 300, so star1 rises by 300px minus its 33dp
                // inset.
                float width = activeCompleteParent.getWidth();
                float centerPictureX = width / 2;

                float star1ToLeft = WindowUtil.getDimen(context, R.dimen.dp_20);
                float star1ToTop = WindowUtil.getDimen(context, R.dimen.dp_33);
                float star2ToTop = WindowUtil.getDimen(context, R.dimen.dp_30);
                float star2ToRight = WindowUtil.getDimen(context, R.dimen.dp_13);
                float star3ToRight = WindowUtil.getDimen(context, R.dimen.dp_17);
                float star3ToTop = WindowUtil.getDimen(context, R.dimen.dp_3);
                //这里要注意一下，范围是从左上角开始，但是计算是从中间点开始
                // 左上
                ObjectAnimator star1AnimToLeft = ObjectAnimator.ofFloat(completeStar1, "translationX",
                        new float[]{completeStar1.getTranslationX(), star1ToLeft - centerX});
                star1AnimToLeft.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator star1AnimToTop = ObjectAnimator.ofFloat(completeStar1, "translationY",
                        new float[]{completeStar1.getTranslationY(), star1ToTop - centerPictureX});
                star1AnimToTop.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator star2AnimToLeft = ObjectAnimator.ofFloat(completeStar2, "translationX",
                        new float[]{completeStar2.getTranslationX(), star2ToRight - centerX});
                star2AnimToLeft.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator star2AnimToTop = ObjectAnimator.ofFloat(completeStar2, "translationY",
                        new float[]{completeStar2.getTranslationY(), star2ToRight});
                star2AnimToTop.setInterpolator(new DecelerateInterpolator());
                // 右上
                ObjectAnimator star3AnimToRight = ObjectAnimator.ofFloat(completeStar3, "translationX",
                        new float[]{completeStar3.getTranslationX(), centerX - star1ToLeft});
                star3AnimToRight.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator star3AnimToTop = ObjectAnimator.ofFloat(completeStar3, "translationY",
                        new float[]{completeStar3.getTranslationY(), star3ToTop - (centerPictureX / 2)});
                star3AnimToTop.setInterpolator(new DecelerateInterpolator());
                // 左下
                ObjectAnimator star4AnimToLeft = ObjectAnimator.ofFloat(completeStar4, "translationX",
                        new float[]{completeStar4.getTranslationX(), star2ToTop - centerX});
                star4AnimToLeft.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator star4AnimToTop = ObjectAnimator.ofFloat(completeStar4, "translationY",
                        new float[]{completeStar4.getTranslationY(), centerPictureX - star3ToRight});
                star4AnimToTop.setInterpolator(new DecelerateInterpolator());
                // 右下
                ObjectAnimator star5AnimToRight = ObjectAnimator.ofFloat(completeStar5, "translationX",
                        new float[]{completeStar5.getTranslationX(), centerX - star2ToRight});
                star5AnimToRight.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator star5AnimToTop = ObjectAnimator.ofFloat(completeStar5, "translationY",
                        new float[]{completeStar5.getTranslationY(), star1ToLeft});
                star5AnimToTop.setInterpolator(new DecelerateInterpolator());
                // Second stage, 500ms. The four text and button fades run together with the ten
                // star moves, all with a decelerate curve so the stars slow as they arrive.
                set2.playTogether(closeBtnAnim, nameAnim, dateAnim,
                        shareBtnAnim, star1AnimToLeft, star1AnimToTop,
                        star2AnimToLeft, star2AnimToTop,
                        star3AnimToRight, star3AnimToTop,
                        star4AnimToLeft, star4AnimToTop,
                        star5AnimToRight, star5AnimToTop);
                set2.setDuration(500);
                // The spin starts with the fly-out rather than after it, so the stars are already
                // turning while they move.
                set2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The five endless linear 0 to 360 degree rotations take 2500ms per turn.
                        // RESTART with a linear curve makes each turn flow into the next without a
                        // pause.
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator star1Anim = ObjectAnimator.ofFloat(completeStar1, "rotation",
                                0F, 360F);
                        star1Anim.setRepeatCount(ObjectAnimator.INFINITE);
                        star1Anim.setRepeatMode(ObjectAnimator.RESTART);
                        star1Anim.setInterpolator(new LinearInterpolator());
                        ObjectAnimator star2Anim = ObjectAnimator.ofFloat(completeStar2, "rotation",
                                0F, 360F);
                        star2Anim.setRepeatCount(ObjectAnimator.INFINITE);
                        star2Anim.setRepeatMode(ObjectAnimator.RESTART);
                        star2Anim.setInterpolator(new LinearInterpolator());
                        ObjectAnimator star3Anim = ObjectAnimator.ofFloat(completeStar3, "rotation",
                                0F, 360F);
                        star3Anim.setRepeatCount(ObjectAnimator.INFINITE);
                        star3Anim.setRepeatMode(ObjectAnimator.RESTART);
                        star3Anim.setInterpolator(new LinearInterpolator());
                        ObjectAnimator star4Anim = ObjectAnimator.ofFloat(completeStar4, "rotation",
                                0F, 360F);
                        star4Anim.setRepeatCount(ObjectAnimator.INFINITE);
                        star4Anim.setRepeatMode(ObjectAnimator.RESTART);
                        star4Anim.setInterpolator(new LinearInterpolator());
                        ObjectAnimator star5Anim = ObjectAnimator.ofFloat(completeStar5, "rotation",
                                0F, 360F);
                        star5Anim.setRepeatCount(ObjectAnimator.INFINITE);
                        star5Anim.setRepeatMode(ObjectAnimator.RESTART);
                        star5Anim.setInterpolator(new LinearInterpolator());
                        animatorSet.playTogether(star1Anim, star2Anim, star3Anim, star4Anim, star5Anim);
                        animatorSet.setDuration(2500);
                        // Any spin left from an earlier show is cancelled before the field is
                        // replaced. Without this the old endless animators would keep running with
                        // no reference left to stop them.
                        if (starRotateSet != null) {
                            starRotateSet.cancel();
                        }
                        starRotateSet = animatorSet;
                        animatorSet.start();

                    }
                });
                set2.start();
            }
        });
        set1.playTogether(backgroundAnim1, picAnim1, imgAnim1, imgAnim3);
        set1.setDuration(700);
        set1.start();

        // The share log sends click + 1 as a string, so a click value of 0 is logged as "1".
        shareBtn.setOnClickListener((view1) -> {
            // 埋点
            NonogramPuzzleAnalyze.getInstance().logPopupEvent(position, "share", String.valueOf(click + 1));
            // 调用分享图的api，传入图片跟分享语
            SpannableString shareMsg = new SpannableString(context.getResources().getString(
                    R.string.active_complete_share_text));
            // The shared image is the same URL Glide loaded, and the text comes from a string
            // resource.
            ShareDialogManager.getInstance().createUrlDialog(context, activeImgUrl, shareMsg, false).show();
        });

        // Every view, plus both callbacks, is handed to the listener so that closing can call
        // hideCompleteDialog with the same views this method animated.
        closeBtn.setOnClickListener(new CompleteDialogClickListener(amplifyBgImg, activeBackground,
                completeStar1, completeStar2, completeStar3,
                completeStar4, completeStar5, closeBtn, shareBtn,
                nameTv, dateTv, view, activeCompleteParent, parent, endListener, startListener));
    }

    /**
     * 关闭弹框：控件淡出，图片缩小飞向目标view
     */
    static void hideCompleteDialog(ValueUpdateAnimateView amplifyBgImg, View activeBackground,
            ImageView completeStar1, ImageView completeStar2, ImageView completeStar3,
            ImageView completeStar4, ImageView completeStar5, Button closeBtn, Button shareBtn,
            TextView nameTv, TextView dateTv, View view, FrameLayout activeCompleteParent, View parent,
            Callback endListener, Callback startListener, View clickView) {
        // Closing starts with a 500ms fade to zero of the radial background, backdrop, stars,
        // buttons and texts. The picture parent is not faded, because it flies away instead.
        AnimatorSet set1 = new AnimatorSet();
        ObjectAnimator amplifyAnim = ObjectAnimator.ofFloat(amplifyBgImg, "alpha",
                new float[]{1.0f, 0.0f});
        ObjectAnimator backgroundAnim = ObjectAnimator.ofFloat(activeBackground, "alpha",
                new float[]{1.0f, 0.0f});
        ObjectAnimator star1Anim = ObjectAnimator.ofFloat(completeStar1, "alpha",
                new float[]{1.0f, 0.0f});
        ObjectAnimator star2Anim = ObjectAnimator.ofFloat(completeStar2, "alpha",
                new float[]{1.0f, 0.0f});
        ObjectAnimator star3Anim = ObjectAnimator.ofFloat(completeStar3, "alpha",
                new float[]{1.0f, 0.0f});
        ObjectAnimator star4Anim = ObjectAnimator.ofFloat(completeStar4, "alpha",
                new float[]{1.0f, 0.0f});
        ObjectAnimator star5Anim = ObjectAnimator.ofFloat(completeStar5, "alpha",
                new float[]{1.0f, 0.0f});
        ObjectAnimator closeBtnAnim = ObjectAnimator.ofFloat(closeBtn, "alpha",
                new float[]{1.0f, 0.0f});
        ObjectAnimator shareBtnAnim = ObjectAnimator.ofFloat(shareBtn, "alpha",
                new float[]{1.0f, 0.0f});
        set1.playTogether(amplifyAnim, star1Anim, star2Anim, star3Anim, star4Anim, star5Anim,
                backgroundAnim, closeBtnAnim,
                ObjectAnimator.ofFloat(nameTv, "alpha", new float[]{1.0f, 0.0f}),
                ObjectAnimator.ofFloat(dateTv, "alpha", new float[]{1.0f, 0.0f}), shareBtnAnim);
        set1.setDuration(500);
        // The flight is started in the fade's onAnimationStart, so it overlaps the fade and
        // outlasts it: 1000ms against 500ms.
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 图片移动到目标view的中心并缩小
                int[] viewLocation = new int[2];
                view.getLocationOnScreen(viewLocation);
                int[] parentLocation = new int[2];
                activeCompleteParent.getLocationOnScreen(parentLocation);
                AnimatorSet set2 = new AnimatorSet();
                // Scaling pivots on the parent's centre, so the translation must move that centre
                // onto the target's centre. For example, with the target at x=100 and 40 wide, and
                // the parent at x=60 and 600 wide with no prior translation: targetX = 100 - 300 +
                // 20 = -180, and the shift is -180 - 60 = -240. The parent's centre moves from 360
                // to 120, which is the target's centre.
                float targetX = viewLocation[0] - activeCompleteParent.getWidth() / 2.0f + view.getWidth() / 2.0f;
                float targetY = viewLocation[1] - activeCompleteParent.getHeight() / 2.0f + view.getHeight() / 2.0f;
                ObjectAnimator moveXAnim = ObjectAnimator.ofFloat(activeCompleteParent, "translationX",
                        new float[]{activeCompleteParent.getTranslationX(), targetX - parentLocation[0]});
                // The accelerate curve makes the picture speed up as it closes in on the target.
                // Scaling to 0.04 shrinks a 600px picture to about 24px.
                moveXAnim.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator moveYAnim = ObjectAnimator.ofFloat(activeCompleteParent, "translationY",
                        new float[]{activeCompleteParent.getTranslationY(), targetY - parentLocation[1]});
                moveYAnim.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(activeCompleteParent, "scaleX",
                        new float[]{1.0f, 0.04f});
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(activeCompleteParent, "scaleY",
                        new float[]{1.0f, 0.04f});
                set2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The whole dialog is hidden only after the picture lands. The endless
                        // spin is cancelled and the field cleared here, because otherwise it would
                        // keep running on hidden views.
                        parent.setVisibility(View.GONE);
                        if (starRotateSet != null) {
                            starRotateSet.cancel();
                            starRotateSet = null;
                        }
                        // 目标view放大再还原
                        AnimatorSet set3 = new AnimatorSet();
                        // The target pulses to 1.5x and back over 300ms, marking where the badge
                        // went.
                        set3.playTogether(ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.5f, 1.0f}),
                                ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.5f, 1.0f}));
                        set3.setDuration(300);
                        set3.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // endListener runs last, after the pulse, and the radial
                                // background is stopped only then. Callers can rely on the flight
                                // and pulse having finished when it fires.
                                if (endListener != null) {
                                    endListener.invoke();
                                }
                                amplifyBgImg.stop();
                            }
                        });
                        set3.start();
                    }
                });
                set2.playTogether(moveXAnim, moveYAnim, scaleXAnim, scaleYAnim);
                set2.setDuration(1000);
                set2.start();
            }
        });
        set1.start();
        // startListener fires right after the fade is started, so it signals that closing has
        // begun rather than finished.
        if (startListener != null) {
            startListener.invoke();
        }
    }

    /**
     * app版本新旧的比较
     */
    public static boolean isVersionOlder(String version) {
        // Returns true only when the given version is lower than the installed version name.
        String currentVersion = AppInfo.getVersionName();
        String[] strVersion = version.split("\\.");
        String[] strCurrent = currentVersion.split("\\.");
        // Versions with different part counts are never compared, so "1.2" against "1.2.0" gives
        // false. Equal versions fall through the loop and also give false.
        if (strVersion.length == 0 && strCurrent.length == 0 || strVersion.length != strCurrent.length) {
            return false;
        }
        for (int i = 0; i < strVersion.length; i++) {
            // A part that is not a plain integer, such as "1.2-beta", makes parseInt throw
            // NumberFormatException, which this method does not catch.
            int versionNum = Integer.parseInt(strVersion[i]);
            int currentNum = Integer.parseInt(strCurrent[i]);
            // The first unequal part decides the result. For example, version "1.3.9" against
            // current "1.4.0" compares 1 = 1, then 3 < 4, and returns true.
            if (versionNum > currentNum) {
                return false;
            }
            if (versionNum < currentNum) {
                return true;
            }
        }
        return false;
    }


    /**
     * 将日期字符串和时间字符串进行拼接
     */
    @Nullable
    private static String joinDateAndTime(String time) {
        // An ISO-style "dateTtime" value becomes "date time" so it matches the pattern used by
        // getTimeMillis. Only the first two pieces are kept.
        String[] timeArray = time.split("T");
        if (timeArray.length > 1) {
            return (timeArray[0] + " " + timeArray[1]);
        }
        // With no "T", including an empty string from a missing key, null is returned.
        return null;
    }


    public static long getTimeMillis(String name, JSONObject data) {

        // optString yields an empty string for a missing key, which joinDateAndTime turns into
        // null before parsing.
        String timeStrWithBlank = joinDateAndTime(data.optString(name));
        BaseDateTime baseDateTime = DateUtils.parseDate(timeStrWithBlank, "yyyy-MM-dd HH:mm:ss");
        // -1 marks a value that is missing or could not be parsed, so callers must check for it
        // before using it as a time.
        return baseDateTime == null ? -1 : baseDateTime.getMillis();
    }

    public static int toSeconds(int millis) {
        // Integer division truncates toward zero, so 1999 gives 1 and -1500 gives -1.
        return millis / 1000;
    }

    /**
     * This only forwards to MainRouter.startMainFromAd with the same arguments.
     */
    public static void sendMainMsg(Context context, MainMsg msg, String from) {
        MainRouter.startMainFromAd(context, msg, from);
    }

    /**
     * 设置文字颜色
     */
    public static void setTextColorOrDefault(String color, TextView textView, int defaultColor) {
        try {
            // A null or empty colour string falls back to the default without trying to parse it.
            if (TextUtils.isEmpty(color)) {
                textView.setTextColor(defaultColor);
                return;
            }
            // parseColor accepts "#RRGGBB", "#AARRGGBB" and some colour names, and throws
            // IllegalArgumentException otherwise. That exception is caught below, and the default
            // colour is used.
            int textColor = Color.parseColor(color);
            textView.setTextColor(textColor);
        } catch (Exception e) {
            textView.setTextColor(defaultColor);
            e.printStackTrace();
        }
    }
}
