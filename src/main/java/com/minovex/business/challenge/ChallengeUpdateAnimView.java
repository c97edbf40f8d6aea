/*
 * Plays a medal upgrade animation on an overlay as a chain of animators, where each stage's
 * onAnimationEnd starts the next one. Three stars fly along cubic Bézier curves to medalLocation,
 * and then the medal container grows from a dot there while a background fades in. The medal then
 * glows and shimmers, swells after a pause, and finally shrinks while an aperture ring doubles and
 * then triples in size as it fades. Callers must pass medalLocation before playAll and can
 * register callbacks for the start, the shrink step and the end of the aperture. stopAll sets a
 * shared cancelled flag so each handoff stops the chain, and touches are consumed while animating
 * is true.
 */
package com.minovex.business.challenge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.animator.ValueUpdateAnimateLayout;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.minovex.business.game.GameSize;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.AnimationUtils;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.Callback;
import com.minovex.data.bean.ViewTranslucentBean;

import java.util.ArrayList;
import java.util.List;

public class ChallengeUpdateAnimView extends FrameLayout {
    private ImageView apertureView, star1, star2, star3;
    private ValueUpdateAnimateLayout highLightBg;
    private View challengeBg;
    private ShimmerFrameLayout medalParent;
    private ImageView medalImage;
    private AccelerateInterpolator accelerateInterpolator;
    private DecelerateInterpolator decelerateInterpolator;
    /**
     * The target medal centre in window coordinates, read as translation targets by playAll and
     * the animator builders; playAll dereferences it, so setMedalLocation must run first.
     */
    private int[] medalLocation;
    private int apertureSize;
    private AnimatorSet starAnimSet;
    private AnimatorSet medalAndBgAnimSet;
    private ObjectAnimator medalEnlargeAnim;
    private AnimatorSet narrowAnimSet;
    private Callback medalShockCallback;
    private Callback progressFirstCallback;
    private Callback progressSecondCallback;
    private Callback animFinishCallback;
    private ObjectAnimator apertureAnim;
    /**
     * Kept so the next startHighLight can remove the previous listener instead of stacking a new
     * one on every play.
     */
    private OnAttachStateChangeListener highLightAttachListener;
    /**
     * Checked in each onAnimationEnd because Animator.cancel() also delivers onAnimationEnd;
     * without this flag, stopAll would let the chain start its next stage.
     */
    private boolean cancelled;
    private GameSize selectSize;

    private Context context;
    /**
     * True from playAll until the aperture finishes, a builder returns null, or stopAll runs;
     * while it is true, dispatchTouchEvent swallows all touches.
     */
    private boolean animating;

    public ChallengeUpdateAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ChallengeUpdateAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 创建星星的动画
     */
    private ValueAnimator createStarAnimator(int[] medalLocation, View target) {
        int[] starLocation = new int[2];
        // getLocationInWindow includes the current translation, so getStarAnimator resets each
        // star before this reading.
        target.getLocationInWindow(starLocation);

        // This is the translation that puts the star's centre on the medal centre; for example, a
        // medal at (500,300) and a 40x40 star at (100,800) give endX 380 and endY -520.
        int endX = medalLocation[0] - starLocation[0] - target.getWidth() / 2;
        int endY = medalLocation[1] - starLocation[1] - target.getHeight() / 2;

        ValueAnimator bezierAnimator = createBezierAnimator(target, endX, endY);
        // This replaces the LinearInterpolator set inside createBezierAnimator, because it is set
        // afterwards.
        bezierAnimator.setInterpolator(accelerateInterpolator);
        return bezierAnimator;
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_challenge_anim, this);
        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        challengeBg = findViewById(R.id.challengeAnimBg);
        highLightBg = findViewById(R.id.animHighLightBg);
        medalParent = findViewById(R.id.medalParent);
        medalImage = findViewById(R.id.medalIV);
        apertureView = findViewById(R.id.challengeApertureView);
        star1 = findViewById(R.id.challengeStar1);
        star2 = findViewById(R.id.challengeStar2);
        star3 = findViewById(R.id.challengeStar3);
        this.context = context;
        // The same dp_83 size is used for the medal bitmap in loadMedal and for the final size in
        // getMedalNarrowAnim.
        apertureSize = WindowUtil.dimenToPx(context, R.dimen.dp_83);
    }

    /**
     * Clears translation and scale only; rotation and alpha keep whatever values they had.
     */
    private void resetView(View target) {
        target.setTranslationX(0);
        target.setTranslationY(0);
        target.setScaleX(1);
        target.setScaleY(1);
    }

    /**
     * 勋章背后的光晕扩散动画
     */
    private void startHighLight() {
        int startWidth = WindowUtil.dimenToPx(context, R.dimen.dp_110);
        int startHeight = WindowUtil.dimenToPx(context, R.dimen.dp_90);
        highLightBg.setVisibility(VISIBLE);
        int[] colors = {ThemeManager.getInstance().getColor(R.attr.challengeLightColor), Color.parseColor("#00FFFFFF")};

        // Posted so it runs after layout, when highLightBg has a real width and height to centre
        // the ripple on.
        Runnable highLightRunnable = () -> {
            int centerX = highLightBg.getWidth() / 2;
            int centerY = highLightBg.getHeight() / 2;
            AnimationUtils.addRippleCircle(highLightBg, startWidth, startHeight, centerX, centerY, colors);
        };

        highLightBg.post(highLightRunnable);
        // The runnable is removed on detach so a posted ripple does not run on a view that has
        // left the window.
        if (highLightAttachListener != null) {
            highLightBg.removeOnAttachStateChangeListener(highLightAttachListener);
        }
        highLightAttachListener = new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {

            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                highLightBg.removeCallbacks(highLightRunnable);
            }
        };
        highLightBg.addOnAttachStateChangeListener(highLightAttachListener);
    }

    private void startShimmer() {
        Shimmer.ColorHighlightBuilder builder = new Shimmer.ColorHighlightBuilder();
        builder.setHighlightColor(0xAAFFFF00);
        builder.setBaseAlpha(0)
                .setDuration(2000)
                .setDirection(0)
                .setIntensity(0.7f);
        Shimmer shimmer = builder.build();
        // The old shimmer is cleared and stopped first so that a repeated play restarts from the
        // new configuration.
        medalParent.setShimmer(null);
        medalParent.stopShimmer();

        medalParent.setShimmer(shimmer);
        medalParent.startShimmer();
    }

    /**
     * medalParent得到动效
     * 从iv itemView的translate scale 到 medalParent的translate scale + medalParent自身缩放到倍率为1
     */
    @Nullable
    private AnimatorSet getMedalAndBgAnim() {
        // The medal container starts at this size in pixels; for example, a 300px-wide container
        // and a 6px start size give a scale of 0.02.
        int medalSize = WindowUtil.dimenToPx(context, R.dimen.dp_2);
        int pWidth = medalParent.getWidth();
        int pHeight = medalParent.getHeight();

        // Centres the container on medalLocation before any animation starts, so it first appears
        // there as a dot.
        medalParent.setTranslationX(medalLocation[0] - pWidth / 2f);
        medalParent.setTranslationY(medalLocation[1] - pHeight / 2f);

        // The background is made visible at alpha 0 so that bgAnim can fade it in.
        challengeBg.setAlpha(0);
        challengeBg.setVisibility(VISIBLE);

        medalParent.setScaleX(medalSize / (float) pWidth);
        medalParent.setScaleY(medalSize / (float) pHeight);

        ViewTranslucentBean startBounds = new ViewTranslucentBean(medalLocation[0], medalLocation[1], medalSize, medalSize);
        ViewTranslucentBean endBounds = new ViewTranslucentBean(medalLocation[0] - pWidth / 2, medalLocation[1] - pHeight / 2, pWidth, pHeight);
        ObjectAnimator tapToTopAnim = AnimationUtils.createViewTransitionWithScale(medalParent, startBounds, endBounds, true);
        // A null return makes playAll stop with animating set to false; the translation, scale and
        // background changes above stay applied.
        if (tapToTopAnim == null) {
            return null;
        }
        tapToTopAnim.setDuration(500);
        // The background fades in over 100 ms while the medal takes 500 ms to grow.
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(challengeBg, "alpha", 0, 1);
        bgAnim.setDuration(100);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(tapToTopAnim, bgAnim);
        return animatorSet;
    }

    /**
     * 当前位置并不变化,只是自身内部缩放的动画
     */
    private ObjectAnimator getMedalEnlargeAnim() {
        int shockSize = WindowUtil.dimenToPx(context, R.dimen.dp_41);
        int pWidth = medalParent.getWidth();
        int pHeight = medalParent.getHeight();
        int x = (int) medalParent.getTranslationX();
        int y = (int) medalParent.getTranslationY();

        ViewTranslucentBean startBounds = new ViewTranslucentBean(x, y, pWidth, pHeight);
        // Grows the container by shockSize around its own centre; for example, 200x200 at
        // (100,100) with shockSize 82 ends at (59,59) with size 282x282.
        ViewTranslucentBean endBounds = new ViewTranslucentBean(x - shockSize / 2, y - shockSize / 2,
                pWidth + shockSize, pHeight + shockSize);
        return AnimationUtils.createViewTransitionWithScale(medalParent, startBounds, endBounds, true);

    }

    /**
     * 当前位置并不变化,而是自身内部缩放的动画
     */
    private ObjectAnimator getMedalNarrowAnim() {
        int minAperture = WindowUtil.dimenToPx(context, R.dimen.dp_83);
        int pWidth = medalParent.getWidth();
        int pHeight = medalParent.getHeight();
        int x = (int) medalParent.getTranslationX();
        int y = (int) medalParent.getTranslationY();

        ViewTranslucentBean startBounds = new ViewTranslucentBean(x, y, pWidth, pHeight);
        // Ends as a dp_83 square centred on medalLocation, whatever size the swell reached before.
        ViewTranslucentBean endBounds = new ViewTranslucentBean(medalLocation[0] - minAperture / 2, medalLocation[1] - minAperture / 2, minAperture, minAperture);
        return AnimationUtils.createViewTransition(medalParent, startBounds, endBounds);
    }

    /**
     * 星星飞舞的动效
     */
    private AnimatorSet getStarAnimator() {
        resetView(star1);
        resetView(star2);
        resetView(star3);

        ValueAnimator starAnimator1 = createStarAnimator(medalLocation, star1);
        ValueAnimator starAnimator2 = createStarAnimator(medalLocation, star2);
        ValueAnimator starAnimator3 = createStarAnimator(medalLocation, star3);

        // Stars 2 and 3 start 100 ms and 200 ms later, so the whole set lasts 1200 ms.
        starAnimator2.setStartDelay(100);
        starAnimator3.setStartDelay(200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(starAnimator1, starAnimator2, starAnimator3);
        return animatorSet;
    }

    /**
     * 创建贝塞尔曲线的动画执行器
     *
     * @param targetView 目标动画对象
     * @param endX       结束时的x
     * @param endY       结束时的y
     */
    public ValueAnimator createBezierAnimator(View targetView, int endX, int endY) {
        // The update listener reads only the animated fraction, never the animated value, so only
        // the duration and interpolator shape the motion.
        ValueAnimator objectAnimator = ValueAnimator.ofFloat(-785.3982f, -3926.991f);
        PointF point0 = new PointF(0, 0);//画布原点
        PointF point3 = new PointF(endX, endY);//动画结束点

        //计算出两个控制点
        PointF point1 = new PointF(endY / 3f, endY * 2 / -3f);
        PointF point2 = new PointF(endY / 3f, endY * 3 / 5f);

        objectAnimator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            // The star makes one full turn over the flight.
            float degrees = fraction * 360;
            targetView.setRotation(degrees);
            PointF bezierPoint = bezierPoint(fraction, point0, point1, point2, point3);
            targetView.setTranslationX(bezierPoint.x);
            targetView.setTranslationY(bezierPoint.y);
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The star hides once it reaches the medal.
                targetView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                targetView.setVisibility(VISIBLE);
            }
        });

        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(1000);

        return objectAnimator;
    }

    /**
     * 加载勋章
     */
    public void loadMedal(int iconRes) {
        Glide.with(this)
                .load(iconRes)
                .override(apertureSize, apertureSize)
                .into(medalImage);
    }

    /**
     * 主体动画的播放,在播放Medal的位移动画之前,需要已经拿到了具体的勋章位置
     * 这些位置都是绝对坐标，已经是加上了偏移后的坐标
     */
    public void playAll() {
        // Built first because it resets the stars and measures them before anything moves.
        starAnimSet = getStarAnimator();
        animating = true;
        cancelled = false;

        // 光环动效
        int width = apertureView.getWidth();
        int height = apertureView.getHeight();
        // The highlight and aperture views are both centred on medalLocation using their own
        // sizes.
        highLightBg.setTranslationX(medalLocation[0] - highLightBg.getWidth() / 2f);
        highLightBg.setTranslationY(medalLocation[1] - highLightBg.getHeight() / 2f);

        apertureView.setTranslationX(medalLocation[0] - width / 2f);
        apertureView.setTranslationY(medalLocation[1] - height / 2f);
        apertureView.setScaleX(1);
        apertureView.setScaleY(1);
        apertureView.setAlpha(1f);
        ViewTranslucentBean startBounds = new ViewTranslucentBean(0, 0, width, height);
        // The aperture doubles around its centre; for example, 100x100 goes from (0,0) to
        // (-50,-50) with size 200x200, and the second stage then reaches (-100,-100) with size
        // 300x300.
        ViewTranslucentBean endBounds = new ViewTranslucentBean(-width / 2, -height / 2, width * 2, height * 2);
        ObjectAnimator apertureEnlargeAnim = AnimationUtils.createViewTransition(apertureView, startBounds, endBounds);
        // Aborting here happens before any animator starts, so no callback fires.
        if (apertureEnlargeAnim == null) {
            animating = false;
            return;
        }
        apertureEnlargeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                apertureView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) return;
                ViewTranslucentBean second = new ViewTranslucentBean(-width, -height, width * 3, height * 3);
                // 这里是动画的Property，这里alpha从1变为0
                PropertyValuesHolder onePropValues = PropertyValuesHolder.ofFloat(View.ALPHA.getName(), 1f, 0f);
                apertureAnim = AnimationUtils.createViewTransitionAnimator(apertureView, endBounds, second, true, onePropValues);
                // Even if the fade stage cannot be built, the aperture hides, animating clears and
                // animFinishCallback still fires.
                if (apertureAnim == null) {
                    apertureView.setVisibility(INVISIBLE);
                    animating = false;
                    if (animFinishCallback != null) {
                        animFinishCallback.invoke();
                    }
                    return;
                }
                apertureAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (cancelled) return;
                        apertureView.setVisibility(INVISIBLE);
                        animating = false;
                        if (animFinishCallback != null) {
                            animFinishCallback.invoke();
                        }
                    }
                });
                apertureAnim.setInterpolator(decelerateInterpolator);
                apertureAnim.setDuration(400);
                apertureAnim.start();
            }
        });
        // This animator is not started here; it joins narrowAnimSet later, so its 120 ms delay
        // counts from the shrink step.
        apertureEnlargeAnim.setStartDelay(120);
        apertureEnlargeAnim.setDuration(200);
        apertureEnlargeAnim.setInterpolator(accelerateInterpolator);

        medalAndBgAnimSet = getMedalAndBgAnim();
        // getMedalAndBgAnim has already moved and scaled the container and shown the background at
        // alpha 0 before this null check.
        if (medalAndBgAnimSet == null) {
            animating = false;
            return;
        }
        medalAndBgAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                medalImage.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) return;
                // The glow and shimmer start once the medal reaches full size.
                startHighLight();
                startShimmer();
                //震动
                medalEnlargeAnim = getMedalEnlargeAnim();
                medalEnlargeAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (cancelled) return;
                        //震动结束后回缩
                        List<Animator> animatorList = new ArrayList<>();
                        ObjectAnimator narrowAnim = getMedalNarrowAnim();
                        narrowAnim.setInterpolator(accelerateInterpolator);
                        narrowAnim.setDuration(120);
                        animatorList.add(narrowAnim);
                        // The aperture expansion runs alongside the 120 ms shrink.
                        animatorList.add(apertureEnlargeAnim);
                        narrowAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // This call comes before the cancelled check, so it still runs
                                // when stopAll cancels the shrink set.
                                ChallengeManager.getInstance().onChallengeAnimEnd(selectSize);
                                if (cancelled) return;
                                challengeBg.setVisibility(INVISIBLE);
                                challengeBg.setAlpha(0);
                                medalImage.setVisibility(INVISIBLE);
                                resetView(medalParent);
                                highLightBg.stopAnimation();
                                highLightBg.setVisibility(INVISIBLE);
                            }
                        });
                        narrowAnimSet = new AnimatorSet();
                        narrowAnimSet.playTogether(animatorList);
                        narrowAnimSet.start();

                        // Fires as the shrink and aperture begin, not when they end.
                        if (progressSecondCallback != null) {
                            progressSecondCallback.invoke();
                        }
                    }
                });
                medalEnlargeAnim.setDuration(500);
                // The medal holds at full size for 1500 ms before it swells.
                medalEnlargeAnim.setStartDelay(1500);
                medalEnlargeAnim.start();
            }
        });
        starAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The container becomes visible when the stars start, still at its dot scale from
                // getMedalAndBgAnim.
                medalParent.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) return;
                medalAndBgAnimSet.start();
            }
        });
        starAnimSet.start();

        // Both callbacks fire right after the stars start, within this same call.
        if (medalShockCallback != null) {
            medalShockCallback.invoke();
        }
        if (progressFirstCallback != null) {
            progressFirstCallback.invoke();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (animating) {
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    public void setAnimFinishCallback(Callback animFinishCallback) {
        this.animFinishCallback = animFinishCallback;
    }

    public void setMedalLocation(int[] medalLocation) {
        this.medalLocation = medalLocation;
    }

    public void setMedalShockCallback(Callback medalShockCallback) {
        this.medalShockCallback = medalShockCallback;
    }

    public void setProgressFirstCallback(Callback progressFirstCallback) {
        this.progressFirstCallback = progressFirstCallback;
    }

    public void setProgressSecondCallback(Callback progressSecondCallback) {
        this.progressSecondCallback = progressSecondCallback;
    }

    /**
     * The stage's level-up text, read out for the medal the animation flies in.
     */
    public void setLevelUpText(CharSequence levelUpText) {
        medalImage.setContentDescription(levelUpText);
    }

    public void setSelectSize(GameSize selectSize) {
        this.selectSize = selectSize;
    }

    /**
     * 根据提供的四个点,t是当前的百分比:
     * B(t) = P<sub>0</sub>(1 - t)<sup>3</sup> + 3P<sub>1</sub>t(1 - t)<sup>2</sup> + 3P<sub>2</sub>t<sup>2</sup>(1 -t) + P<sub>3</sub>t<sup>3</sup> , t ∈ [0, 1]
     */
    public PointF bezierPoint(float t, PointF p0, PointF p1, PointF p2, PointF p3) {
        PointF p = new PointF();
        // For example, at t = 0.5 the four points are weighted 0.125, 0.375, 0.375 and 0.125.
        p.x = p0.x * (1 - t) * (1 - t) * (1 - t)
                + p1.x * 3 * t * (1 - t) * (1 - t)
                + p2.x * 3 * t * t * (1 - t)
                + p3.x * t * t * t;
        p.y = p0.y * (1 - t) * (1 - t) * (1 - t)
                + p1.y * 3 * t * (1 - t) * (1 - t)
                + p2.y * 3 * t * t * (1 - t)
                + p3.y * t * t * t;
        return p;
    }

    /**
     * 停止所有的动画,并隐藏相关控件
     */
    public void stopAll() {
        // Set first so that the end listeners triggered by the cancel() calls below return early.
        cancelled = true;
        animating = false;

        if (starAnimSet != null && starAnimSet.isRunning()) {
            starAnimSet.cancel();
        }
        if (medalAndBgAnimSet != null && medalAndBgAnimSet.isRunning()) {
            medalAndBgAnimSet.cancel();
        }
        // Cancelled without the isRunning check because isRunning() is false during its 1500 ms
        // start delay, and such a check would let it start later.
        if (medalEnlargeAnim != null) {
            medalEnlargeAnim.cancel();
        }
        if (narrowAnimSet != null && narrowAnimSet.isRunning()) {
            narrowAnimSet.cancel();
        }
        if (apertureAnim != null && apertureAnim.isRunning()) {
            apertureAnim.cancel();
        }

        // All overlay views are hidden, and the highlight ripple is stopped as well.
        highLightBg.stopAnimation();
        highLightBg.setVisibility(INVISIBLE);
        medalParent.setVisibility(INVISIBLE);
        medalImage.setVisibility(INVISIBLE);
        challengeBg.setVisibility(INVISIBLE);
        apertureView.setVisibility(INVISIBLE);
    }
}
