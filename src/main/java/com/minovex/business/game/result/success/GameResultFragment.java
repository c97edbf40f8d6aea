/*
 * Provides the shared result screen shown after a puzzle is solved; subclasses fill in texts and
 * button actions. `initView` reads the win data and the start bounds of the puzzle image from the
 * arguments and places animated copies over that spot. It then calls `setupContent` and wires the
 * buttons, which are ignored while `animating` is true. On the first pre-draw, the image and its
 * framed background move to their final places over 700 ms, while the title and the button bar
 * fade in. When the bar's fade ends, `onAnimationFinished` hands control to the subclass, which
 * must clear `animating`. `viewModel` has to be set before `initAfterView` observes it.
 */
package com.minovex.business.game.result.success;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.binding.CommonResultFragmentBinding;
import com.minovex.business.game.GameType;
import com.minovex.business.game.bean.GameResultNonogramViewBean;
import com.minovex.business.game.settings.GalleryLanguage;
import com.minovex.business.game.result2.ResultViewModel;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.business.game.view.SimpleNonogramView;
import com.minovex.business.game.view.ScaledTextSpan;
import com.minovex.business.route.msg.HomeBackMsg;
import com.minovex.business.route.msg.HomeDcArguments;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.AnimationUtils;
import com.minovex.common.utils.SoundUtil;
import com.minovex.common.utils.WindowUtil;
import com.minovex.common.utils.DelayUtils;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.GameWin;
import com.minovex.data.bean.ViewTranslucentBean;
import com.minovex.route.intent.HomeRouter;
import com.minovex.share.dialog.ShareDialogManager;
import com.minovex.di.provider.ViewModelModule;

import java.util.Locale;

import org.joda.time.DateTime;

public abstract class GameResultFragment extends BaseFragment<CommonResultFragmentBinding> {
    /**
     * Read from the "gameWinData" argument. If it is missing, `initView` stops before any layout
     * or button wiring.
     */
    protected GameWin gameWin;

    /**
     * Package-private so that `ResultFragmentHelper` can assign it.
     */
    ResultViewModel viewModel;

    /**
     * Window position and size of the puzzle image on the game screen, from the "translucentBean"
     * argument. Every entry animation starts from these bounds.
     */
    private ViewTranslucentBean translucentBean;

    /**
     * The animators are kept in fields so that `cancelAnimations` can stop them when the view is
     * destroyed.
     */
    private ObjectAnimator iconAnimator;
    private ObjectAnimator backgroundAnimator;
    private ObjectAnimator textAlphaAnimator;
    private ValueAnimator backgroundColorAnimator;
    private ObjectAnimator contentAlphaAnimator;

    /**
     * Ensures the ripple reveal plays only once per fragment instance, even though `onResume` runs
     * again after every pause.
     */
    private boolean resumed;

    /**
     * The event id from the win data. Event subclasses use it to look up their event.
     */
    protected int levelId;

    // 可以根据情况更改，表示动画正在播放中，这时用户不能点击
    protected boolean animating;

    /**
     * `setupContent` runs once, near the end of `initView`. The two click hooks run only while
     * `animating` is false. `onAnimationFinished` runs after the button bar has faded in, and it
     * must reset `animating` or the buttons stay unresponsive.
     */
    abstract protected void onSecondaryClick();
    abstract protected void setupContent();
    abstract protected void onAnimationFinished();
    abstract protected void onPrimaryClick();

    /**
     * Moves the animated copy from the start bounds to wherever the real puzzle view now sits,
     * over 700 ms. If no animator can be built, the copy stays where it is.
     */
    private final Runnable showIconRunnable = () -> {
        ViewTranslucentBean endBean = new ViewTranslucentBean(binding.nonogramView);
        iconAnimator = AnimationUtils.createViewTransition(binding.animNonogramView,
                translucentBean, endBean);

        if (iconAnimator != null) {
            iconAnimator.setDuration(700);
            iconAnimator.start();
        }
    };

    /**
     * Grows the animated background from its start bounds to the frame's final bounds. If no
     * animator can be built, the real frame and the copy are swapped at once, just as
     * `ResultAnimatorListener` does at the end of the animation.
     */
    private final Runnable showBackgroundRunnable = () -> {
        ViewTranslucentBean start = new ViewTranslucentBean(binding.animNonogramBgView);
        ViewTranslucentBean end = new ViewTranslucentBean(binding.gameResultNonogramFl);

        backgroundAnimator =
                AnimationUtils.createViewTransition(binding.animNonogramBgView, start, end);
        if (backgroundAnimator != null) {
            backgroundAnimator.setDuration(700);
            backgroundAnimator.addListener(new ResultAnimatorListener(GameResultFragment.this));
            backgroundAnimator.start();
        } else {
            binding.gameResultNonogramFl.setVisibility(View.VISIBLE);
            binding.animNonogramBgView.setVisibility(View.INVISIBLE);
        }

    };

    /**
     * Posted with a delay during daily-challenge navigation and removed in `onDestroy`.
     */
    private final Runnable finishRunnable = () -> requireActivity().finish();

    /**
     * The scale is the ratio of the short side to the long side of the start bounds, so it is at
     * most 1. For example, 200x100 gives 0.5. One side of the puzzle view is multiplied by this
     * ratio. One side of the frame changes by the same number of pixels as that side, so the
     * margin between the frame and the view is kept.
     */
    private void adjustAspectRatio(ViewTranslucentBean bean, SimpleNonogramView nonogramView,
                                      View nonogramBg) {
        float w = bean.getWidth();
        float h = bean.getHeight();
        float max = Math.max(w, h);
        float min = Math.min(w, h);
        float ratio = min / max;
        float newWidth, newHeight;
        float newGalleryWidth, newGalleryHeight;
        if (w > h) {
            // 长方形时取h为固定值，少的向右添加
            newWidth = nonogramView.getWidth() * ratio;
            newHeight = nonogramView.getWidth();

            newGalleryWidth = nonogramBg.getHeight() + newWidth - nonogramView.getWidth();
            newGalleryHeight = nonogramBg.getWidth();
        } else {
            // 其它情况调整高度
            newWidth = nonogramView.getHeight();
            newHeight = nonogramView.getHeight() * ratio;

            newGalleryWidth = nonogramBg.getHeight();
            newGalleryHeight = nonogramBg.getWidth() + newHeight - nonogramView.getHeight();
        }

        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) nonogramBg.getLayoutParams();
        layoutParams.width = (int) newGalleryHeight;
        layoutParams.height = (int) newGalleryWidth;
        nonogramView.resizeLayout((int) newWidth, (int) newHeight);
        nonogramBg.setLayoutParams(layoutParams);
    }

    /**
     * Places the animated copy and its background over the start bounds. The actual animations
     * wait until the first pre-draw, when the real views have been measured and their end
     * positions are known.
     */
    private void layoutResultViews() {
        // 初始位置对准nonogramView
        binding.animNonogramView.setTranslationX(translucentBean.getInWindowX());
        binding.animNonogramView.setTranslationY(translucentBean.getInWindowY());
        ViewGroup.LayoutParams layoutParams = binding.animNonogramView.getLayoutParams();
        layoutParams.width = translucentBean.getWidth();
        layoutParams.height = translucentBean.getHeight();
        binding.animNonogramView.setLayoutParams(layoutParams);

        // ani背景
        layoutParams = binding.animNonogramBgView.getLayoutParams();
        int xMargins = WindowUtil.dimenToPx(requireContext(),
                R.dimen.gameResultNonogramMarginStart);

        int yMargins = WindowUtil.dimenToPx(requireContext(),
                R.dimen.gameResultNonogramMarginTop);

        // Both sides of the background add twice `xMargins` to the image size. For example, a
        // 200x200 image with a 16 px margin gives a 232x232 background. It is then shifted left by
        // `xMargins` and up by `yMargins`.
        layoutParams.width = translucentBean.getWidth() + xMargins * 2;
        layoutParams.height = (int) (translucentBean.getHeight() + xMargins * 2 * 1.0f);
        binding.animNonogramBgView.setLayoutParams(layoutParams);
        binding.animNonogramBgView.setTranslationX(translucentBean.getInWindowX() - xMargins);
        binding.animNonogramBgView.setTranslationY(translucentBean.getInWindowY() - yMargins);
        //关卡名字
        String name = gameWin.getQuestionBean().getName();
        // The stored puzzle name is translated through `GalleryLanguage` before it is shown.
        name = GalleryLanguage.getInstance().getText(name);
        binding.nonogramViewNameText.setText(name);

        binding.getRoot().getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so that the setup below runs only on
                        // the first frame. Returning true lets that frame draw.
                        binding.getRoot().getViewTreeObserver().removeOnPreDrawListener(this);

                        // 设置带icon 的
                        binding.nonogramView.setVisibility(View.INVISIBLE);
                        binding.animNonogramView.setQuestionBean(gameWin.getQuestionBean());
                        binding.animNonogramView.invalidate();

                        // Only puzzles whose width times height equals exactly 50, such as 5x10 or
                        // 10x5, are resized to their aspect ratio.
                        if (gameWin.getQuestionBean().getHeight()
                                * gameWin.getQuestionBean().getWidth() == 50) {
                            adjustAspectRatio(translucentBean, binding.nonogramView,
                                    binding.gameResultNonogramFl);
                        }

                        // 过0.7 s 再显示实际的nonogramView
                        binding.nonogramView.post(showIconRunnable);
                        // The runnable is posted so that it runs after layout. If the view is
                        // detached before it runs, the detach callback removes it, so it never
                        // touches a destroyed layout.
                        binding.nonogramView
                                .addOnAttachStateChangeListener(
                                        new View.OnAttachStateChangeListener() {
                                            @Override
                                            public void onViewAttachedToWindow(View v) {

                                            }

                                            @Override
                                            public void onViewDetachedFromWindow(View v) {
                                                binding.nonogramView.removeCallbacks(showIconRunnable);
                                            }
                                        });

                        // 背景变大
                        binding.gameResultNonogramFl.post(showBackgroundRunnable);
                        // As with the icon, the detach listener cancels a background growth that
                        // has not started yet.
                        binding.gameResultNonogramFl
                                .addOnAttachStateChangeListener(
                                        new View.OnAttachStateChangeListener() {
                                            @Override
                                            public void onViewAttachedToWindow(View v) {

                                            }

                                            @Override
                                            public void onViewDetachedFromWindow(View v) {
                                                binding.gameResultNonogramFl.removeCallbacks(showBackgroundRunnable);
                                            }
                                        });

                        // 标题文字
                        textAlphaAnimator = ObjectAnimator.ofFloat(binding.topBannerTv, "alpha",
                                0f, 1f);
                        textAlphaAnimator.setDuration(300);
                        textAlphaAnimator.setStartDelay(700);
                        textAlphaAnimator.start();

                        // The real frame stays hidden until the background growth ends. It is then
                        // shown by `ResultAnimatorListener`, or at once if no animator was built.
                        binding.gameResultNonogramFl.setVisibility(View.INVISIBLE);
                        GradientDrawable backgroundDrawable = new GradientDrawable();

                        backgroundDrawable.setColor(ThemeManager.getInstance()
                                .getColor(R.attr.commonBtnTextColor));
                        float radius = WindowUtil
                                .dimenToPx(requireContext(), R.dimen.dp_2);

                        backgroundDrawable.setCornerRadius(radius);
                        binding.gameResultNonogramFl.setBackground(
                                backgroundDrawable);

                        ViewCompat.setElevation(binding.gameResultNonogramFl,
                                WindowUtil.dimenToPx(requireContext(), R.dimen.dp_6));

                        //解释nonogramBg 透明度从0 到有色
                        backgroundColorAnimator = ValueAnimator.ofInt(0,
                                ThemeManager.getInstance()
                                        .getColor(R.attr.commonBtnTextColor));

                        backgroundColorAnimator.setEvaluator(new ArgbEvaluator());
                        backgroundColorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        backgroundColorAnimator.addUpdateListener(
                                animator -> {
                                    int color = (Integer) animator.getAnimatedValue();
                                    binding.animNonogramBgView
                                            .setBackgroundColor(color);
                                });
                        backgroundColorAnimator.setDuration(700);
                        backgroundColorAnimator.start();
                        // The bar starts invisible with alpha 0. It becomes visible only when its
                        // fade actually begins, so it cannot be seen or tapped during the delay.
                        binding.bottomButton.setAlpha(0);
                        binding.bottomButton.setVisibility(View.INVISIBLE);
                        contentAlphaAnimator =
                                ObjectAnimator.ofFloat(binding.bottomButton,
                                        View.ALPHA.getName(),
                                        0f, 1f);

                        contentAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // `cancel` in `cancelAnimations` also fires `onAnimationEnd`. By
                                // then `binding` may already be null, so the subclass hook is
                                // skipped.
                                if (binding != null) {
                                    onAnimationFinished();
                                }
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // `animating` turns true only here, once the bar's fade starts, so
                                // clicks are blocked from then until the subclass clears the flag.
                                animating = true;
                                binding.bottomButton
                                        .setVisibility(View.VISIBLE);
                            }
                        });
                        contentAlphaAnimator.setInterpolator(new AccelerateInterpolator());
                        contentAlphaAnimator.setDuration(1000);
                        // With a 710 ms delay and a 1000 ms duration, the bar fades in from 710 to
                        // 1710 ms, just after the 700 ms moves. `onAnimationFinished` follows at
                        // about 1710 ms.
                        contentAlphaAnimator.setStartDelay(710);
                        contentAlphaAnimator.start();
                        return true;
                    }
                });
    }

    /**
     * The shared data is built from the win's game type and question. The dialog also shows the
     * beat-score text, which may be empty.
     */
    private void showShareDialog() {
        GameData gameData = viewModel.createGameData(gameWin.getGameType(), gameWin.getQuestionBean());
        ShareDialogManager.getInstance().createGameDialog(requireContext(),
                gameData, buildBeatScoreText()).show();
    }

    /**
     * Draws a ripple circle `dp_221` by `dp_180` in size at the centre of the background view. The
     * post waits for layout so that `getWidth` and `getHeight` are real, and the detach listener
     * drops the post if the view goes away first.
     */
    private void playRevealAnimation() {
        int pxWidth = WindowUtil.dimenToPx(requireContext(), R.dimen.dp_221);
        int pxHeight = WindowUtil.dimenToPx(requireContext(), R.dimen.dp_180);
        Runnable startRunnable = () -> {
            int width = binding.imageBgAnimView.getWidth();
            int height = binding.imageBgAnimView.getHeight();
            AnimationUtils.addRippleCircle(binding.imageBgAnimView, pxWidth, pxHeight,
                    width / 2, height / 2, null);
        };
        binding.imageBgAnimView.post(startRunnable);
        binding.imageBgAnimView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                binding.imageBgAnimView.removeCallbacks(startRunnable);
            }
        });
    }

    /**
     * Runs from `onDestroyView`, so that no animator callback touches the views after they are
     * gone. The three moving and colour animators are cancelled only if they are running; the two
     * fades are cancelled unconditionally.
     */
    private void cancelAnimations() {
        binding.imageBgAnimView.stopAnimation();
        if (iconAnimator != null) {
            if (iconAnimator.isRunning()) {
                iconAnimator.cancel();
            }
        }

        if (backgroundAnimator != null) {
            if (backgroundAnimator.isRunning()) {
                backgroundAnimator.cancel();
            }
        }

        if (textAlphaAnimator != null) {
            textAlphaAnimator.cancel();
        }

        if (backgroundColorAnimator != null) {
            if (backgroundColorAnimator.isRunning()) {
                backgroundColorAnimator.cancel();
            }
        }

        if (contentAlphaAnimator != null) {
            contentAlphaAnimator.cancel();
        }
    }

    /**
     * With no win data, the player goes home with the "gameResult" source. A normal game goes home
     * with the "normal_success_scr" source. A daily challenge returns home through a transition.
     * Any other `GameType` does nothing here.
     */
    protected void navigateAfterResult(GameType type) {
        if (gameWin == null) {
            HomeRouter.startHome(requireContext(),
                    HomeBackMsg.createBackHomeMsg("gameResult")
            );
            requireActivity().finish();
        } else {
            if (type == GameType.NORMAL) {
                HomeRouter.startHome(requireContext(),
                        HomeBackMsg.createBackHomeMsg("normal_success_scr")
                );
                requireActivity().finish();
            } else if (type == GameType.DC) {
                // The translucent window mode is switched on before the home screen opens, so the
                // transition can be seen over this screen.
                WindowUtil.enterTranslucent(requireActivity());
                int[] iconDestLocation = new int[2];
                // The final window position and size of the puzzle view are passed on, so the home
                // screen can animate the icon from exactly this spot.
                binding.nonogramView.getLocationInWindow(iconDestLocation);

                GameResultNonogramViewBean winIconBean = new GameResultNonogramViewBean(iconDestLocation[0],
                        iconDestLocation[1],
                        binding.nonogramView.getWidth(),
                        binding.nonogramView.getHeight());
                QuestionBean winQuestionBean = gameWin.getQuestionBean();
                // Passed to home as `firstWin` from the win data's finished flag.
                boolean firstWin = gameWin.isFinished();

                DateTime dcDate = gameWin.getDcDate();

                HomeDcArguments arguments = new HomeDcArguments()
                        .setWin(true)
                        .setDateTime(dcDate)
                        .setWinIconLocationBean(winIconBean)
                        .setWinQuestionBean(winQuestionBean)
                        .setFirstWin(firstWin);
                HomeBackMsg msg = HomeBackMsg.createBackDcMsg("from_dc_game_result");
                msg.setArguments(arguments);

                HomeRouter.startHomeWithTransition(requireContext(), msg);
                // The activity closes after a 1 s delay, so the transition has time to play.
                // `onDestroy` removes the pending finish if the fragment is destroyed sooner.
                DelayUtils.postDelayed(finishRunnable, 1000);
            }
        }
    }

    @Override
    protected CommonResultFragmentBinding createBinding(LayoutInflater layoutInflater,
                                                        ViewGroup viewGroup) {
        // The last argument, false, tells the helper not to attach the inflated view to the parent
        // itself.
        return CommonResultFragmentBinding.inflateAndAttach(layoutInflater, viewGroup, false);
    }

    /**
     * The score is shown as a percentage with two decimals. For example, 0.1234 becomes "12.34%",
     * and that part of the string gets a larger, themed text style. Null, zero, negative and NaN
     * scores give empty text, since `!(challenge > 0)` is true for NaN.
     */
    protected SpannableString buildBeatScoreText() {
        Float challenge = viewModel.getChallengeScore().getValue();
        final SpannableString beatScore;

        //只有打败的分数大于0时才将该显示在分享页
        if (challenge == null || !(challenge > 0)) {
            beatScore = new SpannableString("");
        } else {
            // `Locale.US` keeps the decimal separator a dot, so the text searched for below
            // matches what was formatted.
            String beat = String.format(Locale.US, "%.2f", challenge * 100) + "%";
            String text = getString(R.string.share_beat, beat);
            beatScore = new SpannableString(text);
            // If the formatted percentage is not found in the translated string, `indexOf` returns
            // -1 and `setSpan` throws. The text is then kept unstyled rather than crashing.
            try {
                int startIndex = text.indexOf(beat);
                int endIndex = beat.length() + startIndex;
                int textSize = WindowUtil.dimenToPx(requireContext(), R.dimen.dp_16);
                beatScore.setSpan(new ScaledTextSpan(textSize,
                                ThemeManager.getInstance()
                                        .getColor(R.attr.gameResultBeatScoreTextColor)),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return beatScore;
    }

    @Override
    protected void initBeforeView() {
        super.initBeforeView();
        //noinspection ConstantConditions
        App.getInstance().getSdk().plus(new ViewModelModule(requireActivity()))
                .fragmentComponent().inject(this);
    }

    @Override
    protected void initView() {
        // Every early return leaves the screen with no layout or button wiring. The one exception
        // is a missing `translucentBean`, which sends the player home.
        if (getContext() == null) {
            return;
        }
        Bundle bundle = getArguments();
        //noinspection ConstantConditions
        if (bundle == null) {
            return;
        }

        // 获取游戏胜利信息
        gameWin = bundle.getParcelable("gameWinData");
        if (gameWin == null) {
            return;
        }

        levelId = gameWin.getActiveId();

        // 获取translucentBean
        translucentBean = (ViewTranslucentBean) bundle.getSerializable("translucentBean");
        if (translucentBean == null) {
            navigateAfterResult(GameType.NORMAL);
            return;
        }

        layoutResultViews();
        binding.resultContinueBtn.getBackground()
                .setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonBtnColor),
                        PorterDuff.Mode.SRC_IN);

        Drawable drawableContinue =
                binding.resultContinueBtn.getBackground();
        drawableContinue.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor),
                PorterDuff.Mode.SRC_OVER);
        binding.resultContinueBtn.setBackground(drawableContinue);

        // `setupContent` runs after the layout is set but before the visibility checks below, so
        // buttons the subclass hides are taken into account when aligning.
        setupContent();

        binding.resultContinueBtn.setOnClickListener(v -> {
            // Clicks are ignored while the entry animation or the rate dialog keeps `animating`
            // true.
            if (animating) {
                return;
            }
            onPrimaryClick();
            SoundUtil.play(SoundUtil.SoundType.SOUND_BUTTON);
        });

        binding.homeBtnTv.setOnClickListener(v -> {
            if (animating) {
                return;
            }
            onSecondaryClick();
        });

        // A hidden button frees its slot, so the remaining one is centred under the continue
        // button.
        if (binding.homeBtnTv.getVisibility() != View.VISIBLE) {
            alignToContinueButton(binding.shareButton);
        }
        if (binding.shareButton.getVisibility() != View.VISIBLE) {
            alignToContinueButton(binding.homeBtnTv);
        }
        binding.shareButton.setOnClickListener(v -> showShareDialog());
    }

    @Override
    protected void initAfterView() {
        // The banner text follows the view model's message and is updated each time it changes
        // while this fragment is active.
        viewModel.getMessage().observe(this, str -> {
            binding.topBannerTv.setText(str);
        });
    }

    // 把按钮按中间的按钮居中对齐
    protected void alignToContinueButton(View child) {
        // Constrains the child to sit directly below the continue button and centred on it
        // horizontally, replacing its current start, end and top constraints.
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) child.getLayoutParams();
        params.startToStart = R.id.resultContinueBtn;
        params.endToEnd = R.id.resultContinueBtn;
        params.topToBottom = R.id.resultContinueBtn;
        child.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed finish, so it cannot fire after the fragment has been
        // destroyed.
        DelayUtils.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Animators are cancelled before the view goes away, so that their update and end
        // callbacks do not use views that no longer exist.
        cancelAnimations();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ripple plays only on the first resume. Below SDK 23 it is skipped, and `resumed`
        // stays false, so each later resume checks the version again.
        if (resumed) {
            return;
        }
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        resumed = true;
        playRevealAnimation();
    }
}
