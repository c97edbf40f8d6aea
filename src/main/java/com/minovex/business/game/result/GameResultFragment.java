/*
 * Shows the challenge success screen. initView reads the GameWin and the finished board's window
 * bounds from the arguments. setupNonogramTransition then places an animated copy of the board at
 * those bounds and, on the first pre-draw, moves the copy and a background frame to their final
 * places. Meanwhile the banner, stars, frame tint and bottom button fade in. The number of stars
 * follows the mistake count, and the score text comes from the view model's challenge score. The
 * animating flag blocks all three buttons from the bottom button's fade start until the rate
 * dialog is skipped or dismissed. onDestroyView stops every stored animator.
 */
package com.minovex.business.game.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.binding.ChallengeResultBinding;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.GameType;
import com.minovex.business.game.result2.ResultViewModel;
import com.minovex.business.game.settings.GalleryLanguage;
import com.minovex.business.game.view.ScaledTextSpan;
import com.minovex.business.game.view.SimpleNonogramView;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.business.route.msg.HomeBackMsg;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.AnimationUtils;
import com.minovex.common.utils.DateUtils;
import com.minovex.common.utils.SoundUtil;
import com.minovex.common.utils.WindowUtil;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.GameWin;
import com.minovex.data.bean.ViewTranslucentBean;
import com.minovex.di.provider.ViewModelModule;
import com.minovex.dialog.RateDialog;
import com.minovex.route.intent.HomeRouter;
import com.minovex.route.intent.MainRouter;
import com.minovex.share.dialog.ShareDialogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameResultFragment extends BaseFragment<ChallengeResultBinding> {
    /**
     * Package-visible so GameResultFragmentBinder can assign it. It is read by the score, share
     * and message paths.
     */
    ResultViewModel viewModel;
    private GameWin gameWin;
    private ViewTranslucentBean translucentBean;
    /**
     * Makes the celebration ripple play at most once per fragment instance, on the first onResume
     * at API 23 or above.
     */
    private boolean resumed;
    /**
     * True from the bottom button's fade start until showShareDialog clears it or the rate dialog
     * is dismissed. Every button click is ignored while it is set.
     */
    private boolean animating;
    private ObjectAnimator textFadeAnimator;
    private ObjectAnimator starFadeAnimator;
    private AnimatorSet starSequence;
    private ValueAnimator tintAnimator;
    /**
     * The stars to pop in one after another. initView fills the list from the mistake count, so it
     * may be empty.
     */
    private List<ImageView> starViews;

    private ObjectAnimator boardFadeAnimator;
    private ObjectAnimator previewFadeAnimator;

    /**
     * A null gameWin returns home with a game-result back message, and any other value returns
     * home with a challenge-success message. Both paths then finish the host activity.
     */
    private void navigateAfterResult() {
        if (gameWin == null) {
            HomeRouter.startHome(requireContext(), HomeBackMsg.createBackHomeMsg("gameResult"));
            requireActivity().finish();
            return;
        }
        HomeRouter.startHome(requireContext(), HomeBackMsg.createBackChallengeMsg("challenge_success_scr"));
        requireActivity().finish();
    }

    /**
     * Returns an empty span when the score is null or not above zero. For a score of 0.1234 the
     * text holds "12.34%", and only that substring is enlarged and recoloured. If the percent text
     * is not found in the localized string, setSpan throws, and the unstyled text is returned.
     */
    private SpannableString buildBeatScoreText() {
        Float score = viewModel.getChallengeScore().getValue();
        SpannableString scoreString = new SpannableString("");
        if (score != null) {
            if (score > 0) {
                String percentText = String.format(Locale.US, "%.2f", score * 100) + "%";
                String txt = getString(R.string.share_beat, percentText);
                scoreString = new SpannableString(txt);
                try {
                    int start = txt.indexOf(percentText);
                    int end = start + percentText.length();
                    ScaledTextSpan span = new ScaledTextSpan(WindowUtil.dimenToPx(requireContext(), R.dimen.dp_16),
                            ThemeManager.getInstance().getColor(R.attr.gameResultBeatScoreTextColor));
                    scoreString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return scoreString;
    }

    /**
     * Pops a star from scale 0, past 1.2, back to 1 over 200 ms. The scale is zeroed immediately
     * and the view is made visible only when this animator starts, so a star still waiting its
     * turn in the sequence is not seen.
     */
    private ObjectAnimator createStarAnimator(ImageView view) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X.getName(), 0f, 1.2f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y.getName(), 0f, 1.2f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        animator.setDuration(200);
        view.setScaleX(0);
        view.setScaleY(0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
            }
        });
        return animator;
    }

    /**
     * Logs the home choice under the success screen name before routing home.
     */
    private void onNextClicked() {
        NonogramPuzzleAnalyze.getInstance().logFailureEvent("home", "challenge_success_scr");
        navigateAfterResult();
    }

    /**
     * Resizes the board view and its overlay to the aspect ratio of the finished board.
     */
    private void layoutOverlay(ViewTranslucentBean translucentBean, SimpleNonogramView nonogramView,
        View overlayLayout) {
        // The scale is the short side over the long side. For example, a 10 by 5 board gives 0.5.
        float oldWidth = translucentBean.getWidth();
        float oldHeight = translucentBean.getHeight();
        float maxSize = Math.max(oldWidth, oldHeight);
        float minSize = Math.min(oldWidth, oldHeight);
        float scale = minSize / maxSize;

        float finalWidth, finalHeight, overlayWidth, overlayHeight;
        if (oldWidth > oldHeight) {
            finalWidth = nonogramView.getWidth() * scale;
            overlayHeight = finalWidth + overlayLayout.getHeight() - nonogramView.getWidth();
            finalHeight = nonogramView.getWidth();
            overlayWidth = overlayLayout.getWidth();
        } else {
            finalHeight = nonogramView.getHeight() * scale;
            overlayWidth = finalHeight + overlayLayout.getWidth() - nonogramView.getHeight();
            finalWidth = nonogramView.getHeight();
            overlayHeight = overlayLayout.getHeight();
        }

        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) overlayLayout.getLayoutParams();
        params.width = (int) overlayWidth;
        params.height = (int) overlayHeight;

        nonogramView.resizeLayout((int) finalWidth, (int) finalHeight);

        overlayLayout.setLayoutParams(params);
    }

    /**
     * Lays the animated board exactly over the finished board's old window position and size. The
     * background frame goes around it, one margin wider on each side and shifted left by the
     * margin and up by the top margin. For example, a 300 px board with a 16 px margin gets a 332
     * px wide frame that starts 16 px to its left.
     */
    private void setupNonogramTransition() {
        binding.animNonogramView.setTranslationX(translucentBean.getInWindowX());
        binding.animNonogramView.setTranslationY(translucentBean.getInWindowY());
        ViewGroup.LayoutParams layoutParams = binding.animNonogramView.getLayoutParams();
        layoutParams.width = translucentBean.getWidth();
        layoutParams.height = translucentBean.getHeight();
        binding.animNonogramView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams flLayoutParams = binding.animNonogramBgView.getLayoutParams();
        int margin = WindowUtil.dimenToPx(requireContext(), R.dimen.gameResultNonogramMarginStart);
        int topMargin = WindowUtil.dimenToPx(requireContext(), R.dimen.gameResultNonogramMarginTop);
        flLayoutParams.width = translucentBean.getWidth() + margin * 2;
        flLayoutParams.height = (int) ((translucentBean.getHeight() + margin * 2) * 1.0f);
        binding.animNonogramBgView.setLayoutParams(flLayoutParams);
        binding.animNonogramBgView.setTranslationX(
            -margin + translucentBean.getInWindowX());
        binding.animNonogramBgView.setTranslationY(
            -topMargin + translucentBean.getInWindowY());

        // set name text.
        String name = gameWin.getQuestionBean().getName();
        // The puzzle name is localized through GalleryLanguage before it is shown.
        String text = GalleryLanguage.getInstance().getText(name);
        binding.nonogramViewNameText.setText(text);

        // Runs once, on the first pre-draw, when the layout sizes the transitions read exist. The
        // listener removes itself first so later frames do not restart the animations.
        binding.getRoot().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    binding.getRoot().getViewTreeObserver().removeOnPreDrawListener(this);
                    // The target board is hidden while boardMoveRunnable moves the animated copy
                    // onto its bounds.
                    binding.nonogramView.setVisibility(View.INVISIBLE);

                    // set bean and request draw.
                    binding.animNonogramView.setQuestionBean(gameWin.getQuestionBean());
                    binding.animNonogramView.invalidate();
                    
                    // Only boards whose width times height equals 50, such as 10 by 5, get the
                    // resized overlay. Every other size keeps the inflated layout.
                    if (gameWin.getQuestionBean().getHeight() * gameWin.getQuestionBean().getWidth() == 50) {
                        layoutOverlay(translucentBean, binding.nonogramView, binding.gameResultNonogramFl);
                    }

                    // post animation, auto remove animation on view detached.
                    binding.nonogramView.post(boardMoveRunnable);
                    // Removing the posted runnable on detach keeps it from running against a view
                    // that has left the window. The frame's runnable below is guarded the same
                    // way.
                    binding.nonogramView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {

                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            binding.nonogramView.removeCallbacks(boardMoveRunnable);
                        }
                    });
                    binding.gameResultNonogramFl.post(previewMoveRunnable);
                    binding.gameResultNonogramFl.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {

                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            binding.gameResultNonogramFl.removeCallbacks(previewMoveRunnable);
                        }
                    });

                    // The banner fades in over 300 ms after a 700 ms delay, which is as the 700 ms
                    // board and frame moves finish.
                    textFadeAnimator = ObjectAnimator.ofFloat(binding.topBannerTv, "alpha", 0f, 1f);
                    textFadeAnimator.setDuration(300);
                    textFadeAnimator.setStartDelay(700L);
                    textFadeAnimator.start();

                    // Stars pop one after another, 200 ms each, starting at 700 ms. With one
                    // mistake, two stars play and the sequence ends at 1100 ms. An empty list
                    // plays nothing.
                    if (starViews != null) {
                        starSequence = new AnimatorSet();
                        List<Animator> list = new ArrayList<>();
                        for (ImageView view : starViews) {
                            list.add(createStarAnimator(view));
                        }
                        starSequence.playSequentially(list);
                        starSequence.setStartDelay(700L);
                        starSequence.start();
                    }

                    // The frame starts hidden. GameResultAnimListener shows it when the move ends,
                    // or previewMoveRunnable shows it directly if no transition could be built.
                    binding.gameResultNonogramFl.setVisibility(View.INVISIBLE);

                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor));
                    shape.setCornerRadius(WindowUtil.dimenToPx(requireContext(), R.dimen.dp_2));
                    binding.gameResultNonogramFl.setBackground(shape);
                    ViewCompat.setElevation(binding.gameResultNonogramFl,
                            WindowUtil.dimenToPx(requireContext(), R.dimen.dp_6));

                    // Animates the background frame from 0, which is fully transparent, to the
                    // button text colour. ArgbEvaluator blends each colour channel instead of
                    // counting the int upward.
                    tintAnimator = ValueAnimator.ofInt(0, ThemeManager.getInstance().getColor(R.attr.
                            commonBtnTextColor));
                    tintAnimator.setEvaluator(new ArgbEvaluator());
                    tintAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    tintAnimator.addUpdateListener(animation -> {
                        int color = (int) animation.getAnimatedValue();
                        binding.animNonogramBgView.setBackgroundColor(color);
                    });
                    tintAnimator.setDuration(700L);
                    tintAnimator.start();

                    // The button starts at alpha 0 and invisible. onAnimationStart makes it
                    // visible, so it stays off screen through the start delay.
                    binding.bottomButton.setAlpha(0);
                    binding.bottomButton.setVisibility(View.INVISIBLE);
                    starFadeAnimator = ObjectAnimator
                            .ofFloat(binding.bottomButton, View.ALPHA.getName(),
                                    0, 1);
                    // The cancelled flag belongs to this listener alone, so it reflects only this
                    // animator's cancellation.
                    starFadeAnimator.addListener(new AnimatorListenerAdapter() {
                        private boolean cancelled;

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            cancelled = true;
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            animating = true;
                            binding.bottomButton.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The end callback also runs when cancelAnimations cancels this
                            // animator, so a cancelled run skips the dialog.
                            if (binding != null && !cancelled) {
                                showShareDialog();
                            }
                        }
                    });

                    starFadeAnimator.setInterpolator(new AccelerateInterpolator());
                    starFadeAnimator.setDuration(1000);
                    // The fade starts at 710 ms and lasts 1000 ms, so the rate-dialog check runs
                    // at about 1710 ms.
                    starFadeAnimator.setStartDelay(710L);
                    starFadeAnimator.start();
                    // Returning true lets this frame draw.
                    return true;
                }
            });
    }

    /**
     * Builds the target bounds from the board's current laid-out position, so this must run after
     * layout. A null transition leaves the copy where setupNonogramTransition put it.
     */
    private final Runnable boardMoveRunnable = () -> {
        ViewTranslucentBean toBean = new ViewTranslucentBean(binding.nonogramView);
        boardFadeAnimator = AnimationUtils.
                createViewTransition(binding.animNonogramView, translucentBean, toBean);
        if (boardFadeAnimator != null) {
            boardFadeAnimator.setDuration(700);
            boardFadeAnimator.start();
        }
    };

    /**
     * Moves the background frame from its margin-padded start onto the real frame's bounds. If
     * AnimationUtils returns null, the end state is applied at once so the frame is not left
     * hidden.
     */
    private final Runnable previewMoveRunnable = () -> {
        ViewTranslucentBean fromView = new ViewTranslucentBean(binding.animNonogramBgView);
        ViewTranslucentBean toView = new ViewTranslucentBean(binding.gameResultNonogramFl);

        previewFadeAnimator = AnimationUtils
                .createViewTransition(binding.animNonogramBgView, fromView, toView);

        if (previewFadeAnimator != null) {
            previewFadeAnimator.setDuration(700);
            previewFadeAnimator.addListener(new GameResultAnimListener(this));
            previewFadeAnimator.start();
        } else {
            binding.gameResultNonogramFl.setVisibility(View.VISIBLE);
            binding.animNonogramBgView.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Every path that does not show a rate dialog clears animating at once. A dialog that is shown
     * clears it only on dismiss, so the buttons stay blocked while it is open.
     */
    private void showShareDialog() {
        if (RateDialog.shouldShow(requireContext())) {
            RateDialog enjoyDialog = RateDialog.create(requireContext(), getShareScene());
            if (enjoyDialog != null) {
                enjoyDialog.setOnDismissListener(d -> animating = false);
                enjoyDialog.show();
            } else {
                animating = false;
            }
        } else {
            animating = false;
        }
    }

    /**
     * Starts another challenge of the same GameSize through MainRouter.startMainFromAd and plays
     * the button sound. It then finishes the host activity.
     */
    private void startChallengeGame() {
        final BeginGameMsg msg = BeginGameMsg.newBuilder()
                .setGameType(GameType.CHALLENGE)
                .setGameSize(gameWin.getGameSize())
                .setFrom("game_play")
                .build();
        MainRouter.startMainFromAd(requireContext(), msg, "game_play");
        SoundUtil.play(SoundUtil.SoundType.SOUND_BUTTON);
        requireActivity().finish();
    }

    /**
     * The share dialog gets game data built by the view model and the score text from
     * buildBeatScoreText, which may be empty.
     */
    private void shareResult() {
        GameData gameData = viewModel.createGameData(gameWin.getGameType(), gameWin.getQuestionBean());
        ShareDialogManager
                .getInstance()
                .createGameDialog(requireContext(), gameData, buildBeatScoreText())
                .show();
    }

    private String getShareScene() {
        return "challenge_success_scr";
    }

    /**
     * Posts the ripple so the view's width and height are known, and centres it in the view. The
     * diameter goes from the dp_221 dimension to the dp_180 one. The posted runnable is removed if
     * the view detaches first.
     */
    private void playCelebrationAnimation() {
        int fromDiameter = WindowUtil.dimenToPx(requireContext(), R.dimen.dp_221);
        int toDiameter = WindowUtil.dimenToPx(requireContext(), R.dimen.dp_180);
        Runnable r = () -> {
            int fromCenterX = binding.imageBgAnimView.getWidth() / 2;
            int fromCenterY = binding.imageBgAnimView.getHeight() / 2;
            AnimationUtils.addRippleCircle(binding.imageBgAnimView, fromDiameter, toDiameter,
                    fromCenterX, fromCenterY, null);
        };
        binding.imageBgAnimView.post(r);
        binding.imageBgAnimView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                binding.imageBgAnimView.removeCallbacks(r);
            }
        });
    }

    /**
     * Called from onDestroyView ahead of super.onDestroyView. The text fade, bottom-button fade
     * and star sequence are cancelled even when not yet running, which also covers ones still
     * waiting out a start delay.
     */
    private void cancelAnimations() {
        binding.imageBgAnimView.stopAnimation();
        if (boardFadeAnimator != null && boardFadeAnimator.isRunning()) {
            boardFadeAnimator.cancel();
        }

        if (previewFadeAnimator != null && previewFadeAnimator.isRunning()) {
            previewFadeAnimator.cancel();
        }
        if (textFadeAnimator != null) {
            textFadeAnimator.cancel();
        }

        if (tintAnimator != null && tintAnimator.isRunning()) {
            tintAnimator.cancel();
        }

        if (starFadeAnimator != null) {
            starFadeAnimator.cancel();
        }

        if (starSequence != null) {
            starSequence.cancel();
        }
    }

    /**
     * Tints the difficulty, time and mistake icons with the button text colour.
     */
    private void tintStarIcons() {
        ThemeManager.getInstance().setImagesTint(
                new ImageView[] {binding.resultDiffIcon, binding.resultTimeIcon, binding.resultMistakeIcon},
                R.attr.commonBtnTextColor, true);
    }

    @Override
    protected ChallengeResultBinding createBinding(LayoutInflater inflater,
            ViewGroup parent) {
        return ChallengeResultBinding.inflate(inflater, parent, false);
    }

    /**
     * starViews must exist before initView fills it. The view-model component then injects into
     * this fragment.
     */
    @Override
    protected void initBeforeView() {
        super.initBeforeView();
        starViews = new ArrayList<>();
        App.getInstance().getSdk().plus(new ViewModelModule(requireActivity())).fragmentComponent().inject(this);
    }

    /**
     * Returns without leaving the screen if the context, arguments or gameWin are missing. A
     * missing translucentBean instead routes home, since every transition step reads it.
     */
    @Override
    protected void initView() {
        if (getContext() == null) {
            return;
        }

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        gameWin = (GameWin) bundle.getParcelable("gameWinData");
        if (gameWin == null) {
            return;
        }

        translucentBean = (ViewTranslucentBean) bundle.getSerializable("translucentBean");
        if (translucentBean == null) {
            navigateAfterResult();
            return;
        }

        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("challenge_success_scr", "game_scr");

        setupNonogramTransition();

        // All three stars get the theme's multiply tint before the visible ones are chosen.
        int tintColor = ThemeManager.getInstance().getColor(R.attr.challengeResultStarMultiplyColor);
        binding.star1.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        binding.star2.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        binding.star3.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);

        // Zero mistakes pops all three stars. One mistake hides star1 and pops two. Two mistakes
        // pops only star2. Three or more adds none and changes no visibility, so the star sequence
        // is empty.
        int mistake = gameWin.getMistake();
        switch (mistake) {
            case 0:
                starViews.add(binding.star1);
                starViews.add(binding.star2);
                starViews.add(binding.star3);
                break;
            case 1:
                starViews.add(binding.star2);
                starViews.add(binding.star3);
                binding.star1.setVisibility(View.GONE);
                break;
            case 2:
                starViews.add(binding.star2);
                binding.star1.setVisibility(View.GONE);
                binding.star3.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        binding.resultContinueBtn.getBackground().
                setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonBtnColor), PorterDuff.Mode.SRC_IN);

        Drawable bg = binding.resultContinueBtn.getBackground();
        bg.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor), PorterDuff.Mode.SRC_OVER);
        binding.resultContinueBtn.setBackground(bg);
        binding.resultContinueBtn.setText(getString(R.string.goon));

        GameSize gameSize = gameWin.getGameSize();
        binding.resultDiffValue.setText(gameSize.getName());
        int time = gameWin.getTime();
        binding.resultTimeValue.setText(DateUtils.formatDuration(time));

        tintStarIcons();

        // The mistake row is made visible only outside classic mode. In classic mode it keeps its
        // inflated visibility.
        boolean mode = gameWin.isClassicMode();

        if (!mode) {
            binding.resultMistakeText.setVisibility(View.VISIBLE);
            binding.resultMistakeValue.setVisibility(View.VISIBLE);
            binding.resultMistakeIcon.setVisibility(View.VISIBLE);
            binding.resultMistakeDivider.setVisibility(View.VISIBLE);
            binding.resultMistakeValue.setText(String.valueOf(gameWin.getMistake()));
        }

        // Each of the three buttons ignores taps while animating is set.
        binding.resultContinueBtn.setOnClickListener(v -> {
            if (animating) {
                return;
            }
            startChallengeGame();
        });

        binding.homeBtnTv.setOnClickListener(v -> {
            if (animating) {
                return;
            }
            onNextClicked();
        });

        binding.shareButton.setOnClickListener(v -> {
            if (animating) {
                return;
            }
            shareResult();
        });
    }

    @Override
    protected void initAfterView() {
        // A score above zero shows the beat_score text with the percent enlarged, so 0.5 reads
        // with "50.00%". A score of zero or less hides the line but keeps its space.
        viewModel.getChallengeScore().observe(this, score -> {
            if (score > 0) {
                String percentText = String.format(Locale.US, "%.2f", score * 100) + "%";
                String txt = getString(R.string.beat_score, percentText);
                SpannableString scoreString = new SpannableString(txt);
                int start = txt.indexOf(percentText);
                int end = start + percentText.length();
                ScaledTextSpan span = new ScaledTextSpan(WindowUtil.dimenToPx(requireContext(), R.dimen.dp_16),
                        ThemeManager.getInstance().getColor(R.attr.gameResultBeatScoreTextColor));
                scoreString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.beatScore.setText(scoreString);
            }else{
                binding.beatScore.setVisibility(View.INVISIBLE);
            }
        });

        // The banner text follows the view model's message.
        viewModel.getMessage().observe(this, s -> binding.topBannerTv.setText(s));
    }

    @Override
    public void onDestroyView() {
        cancelAnimations();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // The ripple plays only on the first resume at API 23 or above. Below that, resumed stays
        // false and nothing plays.
        super.onResume();
        if (!resumed) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }

            resumed = true;
            playCelebrationAnimation();
        }
    }

}
