/*
 * Runs the challenge-mode screen: a ViewPager2 whose page index maps to a GameSize through the
 * sizes array, with each page's holder showing a stage, star count and medal, plus buttons that
 * start or resume a challenge game. Stage lists come from the view model, once directly at setup
 * and again on every LiveData update, and each list re-runs updateCurrentPage to restyle the
 * gradient, arrows and buttons for currentIndex. currentIndex and selectedSize move together: both
 * are restored from KvStore at setup and rewritten and saved when the pager settles on a page. On
 * resume, a stage with saved state triggers a posted runnable that drives the anim view's medal
 * and progress callbacks; onPause cancels that work, and onStop stops the background reveal and
 * dot pulse.
 */
package com.minovex.business.challenge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import base.util.log.Logger;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.App;
import com.minovex.AppInfo;
import com.minovex.binding.FragmentChallengeBinding;
import com.minovex.business.game.GameSize;
import com.minovex.business.game.GameType;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.SudokuTheme;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.DateUtils;
import com.minovex.common.utils.AnimationUtils;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.Callback;
import com.minovex.data.bean.LabeledCount;
import com.minovex.data.bean.ViewTranslucentBean;
import com.minovex.dialog.PagerDialog;
import com.minovex.di.provider.ViewModelModule;
import com.minovex.save.KvStore;

import java.util.ArrayList;
import java.util.List;

public class ChallengeFragment extends BaseFragment<FragmentChallengeBinding> {

    private ChallengeAdapter adapter;

    /**
     * Package-private so ChallengeFragmentBinder can assign it; it must be set before
     * initBeforeView reads stages from it.
     */
    ChallengeViewModel viewModel;

    /**
     * Latest list from the view model. It may be null, shorter than the page count, or hold null
     * entries, so every reader checks it before indexing with currentIndex.
     */
    List<ChallengeViewModel.ChallengeStage> stages;

    /**
     * Pixel size passed to the ripple drawn behind the medal, converted from dimension resources
     * once in initBeforeView.
     */
    private int medalWidth;
    private int medalHeight;

    /**
     * Kept in step with currentIndex: index i of sizes is the page whose size is selectedSize.
     */
    private GameSize selectedSize;
    private int currentIndex, buttonBgColor;
    /**
     * Page order for the pager, used to turn a selected position back into a GameSize.
     */
    private GameSize[] sizes;

    private int buttonTextColor, noBgButtonTextColor;
    /**
     * Start and end gradient colors per size, reloaded from the theme by applyThemeColors; sizes
     * without an entry leave the container background untouched.
     */
    private ArrayMap<GameSize, int[]> sizeGradientColors;

    /**
     * Stays false until selectPageRunnable runs, so onPageSelected ignores earlier page events and
     * cannot overwrite the index restored from KvStore.
     */
    private boolean pageSelectionReady;
    /**
     * Set once the reveal and pulse have been posted; cleared in onStop so the next onResume posts
     * them again.
     */
    private boolean backgroundThemeApplied;

    /**
     * Both animators are kept in fields so onPause can cancel the most recently created one;
     * progressAnimator is overwritten by each progress callback.
     */
    private ObjectAnimator medalAnimator;
    private ValueAnimator progressAnimator;
    /**
     * Theme seen when the reveal was last posted; a different current theme forces the reveal to
     * restart.
     */
    private SudokuTheme lastTheme;

    /**
     * init is true when the guide opens by itself on the first visit and false when opened from
     * the explanation icon; the flag is only passed into the show event.
     */
    private void showGuideDialog(final boolean init) {
        List<LabeledCount> list = new ArrayList<>();
        Resources resources = getResources();
        list.add(new LabeledCount(R.mipmap.challenge_explanation_1, resources.getString(R.string.challenge_explanation_text1)));
        list.add(new LabeledCount(R.mipmap.challenge_explanation_2, resources.getString(R.string.challenge_explanation_text2)));
        PagerDialog dialog = new PagerDialog(requireContext(), list, true, resources.getString(R.string.challenge_text));
        dialog.setOnShowListener(() ->
                NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("challenge_guide_dialog", "challenge_mode_scr", init)
        );
        dialog.setOnDismissListener(d -> NonogramPuzzleAnalyze.getInstance().logFailureEvent("challenge_guide_close", "challenge_guide_dialog"));
        dialog.show();
    }

    /**
     * Posted in initBeforeView so the jump to the restored page happens after the pager is laid
     * out; setting the flag first lets the resulting onPageSelected persist and apply the page.
     */
    private final Runnable selectPageRunnable = () -> {
        pageSelectionReady = true;
        binding.recyclerView.setCurrentItem(currentIndex, false);
    };

    /**
     * Ripple colors fade from the theme's light color to a fully transparent white.
     */
    private final Runnable revealRunnable = () -> {
        int[] colors = new int[]{
                ThemeManager.getInstance().getColor(R.attr.challengeLightColor),
                Color.parseColor("#00FFFFFF")};
        // Runs as a posted runnable, so highLightView has been measured and its centre is
        // non-zero; for example a 360x300 px view gives a centre of (180, 150).
        int centerX = binding.highLightView.getWidth() / 2;
        int centerY = binding.highLightView.getHeight() / 2;
        AnimationUtils.addRippleCircle(binding.highLightView, medalWidth, medalHeight, centerX, centerY, colors);
    };

    /**
     * Posted on dotView by updateBackgroundTheme only while backgroundThemeApplied is false.
     */
    private final Runnable pulseRunnable = () -> binding.dotView.start();

    /**
     * Drops a reveal still queued on highLightView when it leaves the window, so it cannot run on
     * a detached view.
     */
    private final View.OnAttachStateChangeListener revealDetachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeCallbacks(revealRunnable);
        }
    };


    /**
     * Builds a pulse that grows the medal by 12dp in total, centred on itself. At 3x density that
     * is 36 px, so the end bounds are (-18, -18, w+36, h+36). Returns null when AnimationUtils
     * cannot build the transition; the end listener restores translation and scale so repeats
     * always start from the view's normal state.
     */
    @Nullable
    private ObjectAnimator createMedalAnimator(final ImageView medalIV) {
        int parentAMPTotal = WindowUtil.dimenToPx(requireContext(), R.dimen.dp_12);
        ViewTranslucentBean start = new ViewTranslucentBean(0, 0, medalIV.getWidth(), medalIV.getHeight());
        ViewTranslucentBean end = new ViewTranslucentBean(-parentAMPTotal / 2, -parentAMPTotal / 2, medalIV.getWidth() + parentAMPTotal, medalIV.getHeight() + parentAMPTotal);
        ObjectAnimator animator = AnimationUtils.createViewTransition(medalIV, start, end);
        if (animator == null) {
            return null;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetViewTransform(medalIV);
            }
        });
        return animator;
    }

    /**
     * Puts the medal back to its laid-out position and size after the pulse ends or is cancelled.
     */
    private void resetViewTransform(View view) {
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    /**
     * Registered in startAnimRunnable only after medalAnimator has been assigned a non-null value,
     * so it never dereferences null.
     */
    private final Callback medalShockCallback = () -> medalAnimator.start();

    /**
     * Animates the current page's progress bar from start to end, with size choosing the star
     * total for the label. Returns null when the pager's inner RecyclerView or the holder at
     * currentIndex is not available; callers then skip the animation.
     */
    private ValueAnimator createProgressAnimator(float start, float end, int size) {
        // The code expects ViewPager2 to keep its pages in a RecyclerView as child 0; anything
        // else means no holder can be reached.
        View currentView = binding.recyclerView.getChildAt(0);
        if (!(currentView instanceof RecyclerView)) {
            return null;
        }
        RecyclerView recyclerView = (RecyclerView) currentView;
        final ChallengeAdapter.ChallengeViewHolder viewHolder = (ChallengeAdapter.ChallengeViewHolder) recyclerView.findViewHolderForLayoutPosition(currentIndex);
        if (viewHolder == null) {
            return null;
        }
        progressAnimator = ValueAnimator.ofFloat(start, end);

        final int starTotal = ChallengeManager.getStarTotal(size);
        final int[] lastStars = {0};
        progressAnimator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            // Star count is truncated from the progress fraction, e.g. total 30 at value 0.5 gives
            // 15 and the label "15/30".
            int stars = (int) (starTotal * value);
            viewHolder.detailView.setProgress(value);
            // The label is rewritten only when the whole-star count changes, not on every frame.
            if (stars == lastStars[0]) {
                return;
            }
            lastStars[0] = stars;
            String text = stars + "/" + starTotal;
            viewHolder.detailView.setStarText(text);
        });
        return progressAnimator;
    }

    /**
     * Second progress step: fills the bar from empty to the current stage's share of stars over
     * 200 ms after a 200 ms delay, and sets the stage label.
     */
    private final Callback progressSecondCallback = () -> {
        if (stages != null && stages.size() > currentIndex && stages.get(currentIndex) != null) {
            ChallengeManager.ChallengeLevel progressState = stages.get(currentIndex).getProgressState();
            if (progressState == null) {
                return;
            }
            int stage = progressState.getStage();
            int currentStars = progressState.getStars();
            // The float cast avoids integer division, e.g. 7 stars of 20 gives 0.35 instead of 0.
            progressAnimator = createProgressAnimator(0f, currentStars / (float) ChallengeManager.getStarTotal(stage), stage);
            if (progressAnimator != null) {
                progressAnimator.setDuration(200);
                progressAnimator.setStartDelay(200);
                progressAnimator.start();
            }
            // The holder is fetched again because the stage label is set even when no progress
            // animator could be built.
            View currentView = binding.recyclerView.getChildAt(0);
            if (!(currentView instanceof RecyclerView)) {
                return;
            }
            RecyclerView recyclerView = (RecyclerView) currentView;
            final ChallengeAdapter.ChallengeViewHolder viewHolder = (ChallengeAdapter.ChallengeViewHolder) recyclerView.findViewHolderForLayoutPosition(currentIndex);
            if (viewHolder == null) {
                return;
            }
            String stageText = requireContext().getResources().getString(R.string.challenge_stage_text, String.valueOf(stage));
            viewHolder.detailView.setStageText(stageText);
            // Without an animator the star label would never be written, so it is set directly to
            // its final value.
            if (progressAnimator == null) {
                String starText = currentStars + "/" + ChallengeManager.getStarTotal(stage);
                viewHolder.detailView.setStarText(starText);
            }
        }
    };

    /**
     * First progress step: animates from the stage's saved progress up to full over 1000 ms. With
     * no stage data it runs from 0 with stage 1 for the star total.
     */
    private final Callback progressFirstCallback = () -> {
        float progress = 0;
        int progressState = 1;
        if (stages != null && stages.size() > currentIndex && stages.get(currentIndex) != null) {
            ChallengeViewModel.ChallengeStage stage = stages.get(currentIndex);
            progress = stage.getProgress();
            if (stage.getProgressState() != null) {
                progressState = stage.getProgressState().getSavedStage();
            }
        }

        progressAnimator = createProgressAnimator(progress, 1f, progressState);
        if (progressAnimator != null) {
            progressAnimator.setDuration(1000);
            progressAnimator.setStartDelay(200);
            progressAnimator.start();
        }
    };

    /**
     * Starts the level-up sequence on the current page. It is posted from onResume so the holder
     * exists, and it returns early if the holder or the medal animator is missing.
     */
    private final Runnable startAnimRunnable = () -> {
        final ChallengeAdapter.ChallengeViewHolder holder = getCurrentViewHolder();
        if (holder == null) {
            if (AppInfo.isDebugMode()) {
                Logger.log("Challenge Fragment start anim wrong because getViewHolder is null");
            }
            return;
        }
        medalAnimator = createMedalAnimator(holder.detailView.getMedalIV());
        if (medalAnimator == null) {
            return;
        }
        // After a 1000 ms delay the medal pulse lasts 100 ms, and a repeat count of 2 plays it
        // three times.
        medalAnimator.setDuration(100);
        medalAnimator.setStartDelay(1000);
        medalAnimator.setRepeatCount(2);
        // The medal's on-screen position lets the anim view place its effects over the medal.
        int[] location = holder.detailView.getMedalLocation();
        binding.animView.setMedalLocation(location);
        binding.animView.setMedalShockCallback(medalShockCallback);
        binding.animView.setProgressFirstCallback(progressFirstCallback);
        binding.animView.setProgressSecondCallback(progressSecondCallback);
        // When the sequence finishes, stages are reloaded, which reaches setStages through the
        // LiveData observer.
        binding.animView.setAnimFinishCallback(() -> viewModel.refreshStages());
        binding.animView.playAll();
    };

    /**
     * Returns the holder for currentIndex, or null when the pager's inner RecyclerView is missing
     * or that position is not laid out.
     */
    private ChallengeAdapter.ChallengeViewHolder getCurrentViewHolder() {
        View currentView = binding.recyclerView.getChildAt(0);
        if (!(currentView instanceof RecyclerView)) {
            return null;
        }
        RecyclerView recyclerView = (RecyclerView) currentView;
        return (ChallengeAdapter.ChallengeViewHolder) recyclerView.findViewHolderForLayoutPosition(currentIndex);
    }

    /**
     * Reads every theme-dependent color and icon. It runs in initBeforeView and again on each
     * resume so a theme change made elsewhere is picked up; sizeGradientColors must already exist.
     */
    private void applyThemeColors() {
        binding.challengeModeTV.setTextColor(ThemeManager.getInstance().getColor(R.attr.mainTopColor));
        binding.challengeModeTV.setTextColor(ThemeManager.getInstance().getColor(R.attr.challengeModeTextColor));
        buttonTextColor = ThemeManager.getInstance().getColor(R.attr.challengeButtonTextColor);
        buttonBgColor = ThemeManager.getInstance().getColor(R.attr.challengeButtonBGColor);
        noBgButtonTextColor = ThemeManager.getInstance().getColor(R.attr.challengeNoBGButtonTextColor);
        int challengeSizeTitle = ThemeManager.getInstance().getColor(R.attr.challengeSizeTitleColor);
        binding.challengeSizeTV.setTextColor(challengeSizeTitle);
        // Each entry is a start/end pair consumed by updateSizeGradient.
        sizeGradientColors.put(GameSize.TEN, ThemeManager.getInstance().getColors(new int[]{R.attr.challenge10X10StartColor, R.attr.challenge10X10EndColor}));
        sizeGradientColors.put(GameSize.FIFTEEN, ThemeManager.getInstance().getColors(new int[]{R.attr.challenge15X15StartColor, R.attr.challenge15X15EndColor}));
        sizeGradientColors.put(GameSize.TWENTY, ThemeManager.getInstance().getColors(new int[]{R.attr.challenge20X20StartColor, R.attr.challenge20X20EndColor}));
        // The black theme uses the black icon set; any other theme uses the white set.
        if (ThemeManager.getInstance().getTheme() == SudokuTheme.BLACK) {
            Glide.with(this).load(R.mipmap.challenge_explanation_ic_black).into(binding.explanationIcon);
            Glide.with(this).load(R.mipmap.challenge_ic_back_left_black).into(binding.calendarLeftImg);
            Glide.with(this).load(R.mipmap.challenge_ic_back_right_black).into(binding.calendarRightImg);
        } else {
            Glide.with(this).load(R.mipmap.challenge_explanation_ic_white).into(binding.explanationIcon);
            Glide.with(this).load(R.mipmap.challenge_ic_back_left_white).into(binding.calendarLeftImg);
            Glide.with(this).load(R.mipmap.challenge_ic_back_right_white).into(binding.calendarRightImg);
        }
        binding.movingTextView.setTextColor(ThemeManager.getInstance().getColor(R.attr.challengeMovingTextColor));
        int lightColor = ThemeManager.getInstance().getColor(R.attr.challengeLightColor);
        binding.dotView.setColorFilter(lightColor);
    }

    /**
     * Only entry point for new stage data: stores the list, feeds the adapter, then restyles the
     * page for the current index.
     */
    private void setStages(List<ChallengeViewModel.ChallengeStage> stages) {
        this.stages = stages;
        adapter.setItems(stages);
        updateCurrentPage();
    }

    /**
     * shouldShowContinue selects between two layouts. With a resumable game, Continue takes the
     * filled style and the elapsed time is shown. Otherwise New Game takes the filled, elevated
     * style and sits higher.
     */
    private void updateButtons(boolean shouldShowContinue, int timeCost) {
        if (shouldShowContinue) {
            ThemeManager.setBackgroundTint(binding.continueBtn, buttonBgColor);
            // A tint of 0 leaves New Game with no visible background, so it reads as a text button
            // under Continue.
            ThemeManager.setBackgroundTint(binding.newGameBtn, 0);
            binding.statusTv.setTextColor(buttonTextColor);
            binding.difficultyAndTimeTv.setTextColor(buttonTextColor);
            binding.newGameBtn.setTextColor(noBgButtonTextColor);
            binding.continueBtn.setVisibility(View.VISIBLE);
            binding.difficultyAndTimeTv.setVisibility(View.VISIBLE);
            binding.statusTv.setVisibility(View.VISIBLE);
            binding.difficultyAndTimeTv.setText(DateUtils.formatDuration(timeCost));
            ViewCompat.setElevation(binding.newGameBtn, 0);
            // The margin change only applies once the params are set back on the view, which
            // requests a new layout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.newGameBtn.getLayoutParams();
            params.bottomMargin = WindowUtil.dimenToPx(requireContext(), R.dimen.dp_24);
            binding.newGameBtn.setLayoutParams(params);
        } else {
            ThemeManager.setBackgroundTint(binding.newGameBtn, buttonBgColor);
            binding.newGameBtn.setTextColor(buttonTextColor);
            ViewCompat.setElevation(binding.newGameBtn, WindowUtil.getDimen(requireContext(), R.dimen.dp_2));
            // GONE removes Continue from the layout, while INVISIBLE keeps the status texts'
            // space.
            binding.continueBtn.setVisibility(View.GONE);
            binding.difficultyAndTimeTv.setVisibility(View.INVISIBLE);
            binding.statusTv.setVisibility(View.INVISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.newGameBtn.getLayoutParams();
            params.bottomMargin = WindowUtil.dimenToPx(requireContext(), R.dimen.dp_84);
            binding.newGameBtn.setLayoutParams(params);
        }
    }

    /**
     * doContinue asks the game screen to resume the saved game for selectedSize instead of
     * starting a new one. Nothing happens unless the host is a HomeActivity.
     */
    private void startGame(boolean doContinue) {
        BeginGameMsg msg = BeginGameMsg.newBuilder()
                .setGameType(GameType.CHALLENGE)
                .setGameSize(selectedSize)
                .setResume(doContinue)
                .setFrom("challenge_mode")
                .build();
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).openMain(activity, msg, "challenge_mode");
        }
    }

    /**
     * Posts the highlight reveal and, once, the dot pulse. Repeat calls do nothing while already
     * applied under the same theme, and the whole effect is skipped below API 23.
     */
    private void updateBackgroundTheme() {
        if (lastTheme == null) {
            lastTheme = ThemeManager.getInstance().getTheme();
        }
        // On the first call lastTheme was just filled in, so only backgroundThemeApplied decides
        // whether to continue.
        if (backgroundThemeApplied && lastTheme == ThemeManager.getInstance().getTheme()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // A theme change cancels the queued and running reveal before posting a new one in the new
        // colors.
        if (lastTheme != ThemeManager.getInstance().getTheme()) {
            binding.highLightView.removeCallbacks(revealRunnable);
            binding.highLightView.stopAnimation();
            lastTheme = ThemeManager.getInstance().getTheme();
        }
        binding.highLightView.post(revealRunnable);
        // Removing before adding keeps exactly one detach listener however often this runs.
        binding.highLightView.removeOnAttachStateChangeListener(revealDetachListener);
        binding.highLightView.addOnAttachStateChangeListener(revealDetachListener);
        if (backgroundThemeApplied) { //dot view 添加一次就好
            return;
        }
        binding.dotView.post(pulseRunnable);
        backgroundThemeApplied = true;
    }

    /**
     * Sets the container's diagonal gradient for selectedSize, reusing the existing background
     * when there is one. That background is expected to be a GradientDrawable, as the cast
     * requires.
     */
    private void updateSizeGradient() {
        int[] colors = sizeGradientColors.get(selectedSize);
        if (colors == null) {
            return;
        }
        GradientDrawable drawable;
        if (binding.container.getBackground() != null) {
            drawable = (GradientDrawable) binding.container.getBackground();
            drawable.setColors(colors);
        } else {
            drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
        }
        binding.container.setBackground(drawable);
    }

    /**
     * Restyles everything that depends on currentIndex. The arrows become INVISIBLE at the ends;
     * for example, with 3 items at index 2 only the left arrow shows. Stage-specific text and
     * buttons are skipped when no stage exists for the index.
     */
    private void updateCurrentPage() {
        updateSizeGradient();
        binding.animView.setSelectSize(selectedSize);
        binding.challengeSizeTV.setText(selectedSize.getName());
        if (currentIndex + 1 < adapter.getItemCount()) {
            binding.calendarRightImg.setVisibility(View.VISIBLE);
        } else {
            binding.calendarRightImg.setVisibility(View.INVISIBLE);
        }
        if (currentIndex > 0) {
            binding.calendarLeftImg.setVisibility(View.VISIBLE);
        } else {
            binding.calendarLeftImg.setVisibility(View.INVISIBLE);
        }
        if (stages == null || currentIndex >= stages.size() || currentIndex < 0) {
            return;
        }
        ChallengeViewModel.ChallengeStage currentStage = stages.get(currentIndex);
        if (currentStage == null) {
            return;
        }
        binding.animView.setLevelUpText(currentStage.getLevelUpText());
        // A stage that is not fresh has a game to resume, so the Continue layout is shown with its
        // elapsed time.
        updateButtons(!currentStage.isFresh(), currentStage.getElapsedTime());
    }


    @Override
    protected FragmentChallengeBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentChallengeBinding.inflate(inflater, container, false);
    }

    /**
     * Runs before initView. Injection must come first because setStages below reads viewModel.
     */
    @Override
    protected void initBeforeView() {
        super.initBeforeView();
        App.getInstance().getSdk()
                .plus(new ViewModelModule(requireActivity()))
                .fragmentComponent().inject(this);
        medalWidth = WindowUtil.dimenToPx(requireContext(), R.dimen.dp_177);
        medalHeight = WindowUtil.dimenToPx(requireContext(), R.dimen.dp_144);
        sizes = GameSize.getSizes();
        sizeGradientColors = new ArrayMap<>();
        // Restores the last chosen size, defaulting to TEN when nothing is stored.
        selectedSize = GameSize.fromInt(KvStore.getInstance().getInt("key_select_size", GameSize.TEN.getValue()));
        if (selectedSize == GameSize.FIVE) { //切换到了 Challenge，选中的是 5X5，修改为 10X10
            selectedSize = GameSize.TEN;
        }
        currentIndex = 0;
        // Finds the page for the restored size; if none matches, the first page is used.
        for (int i = 0; i < sizes.length; i++) {
            if (sizes[i] == selectedSize) {
                currentIndex = i;
            }
        }
        applyThemeColors();
        adapter = new ChallengeAdapter(requireContext());
        binding.recyclerView.setAdapter(adapter);
        // The page is applied later by selectPageRunnable; see pageSelectionReady.
        binding.recyclerView.post(selectPageRunnable);
        binding.movingTextView.setSelected(true);
        // Removes a queued page jump if the pager leaves the window before it runs.
        binding.recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                binding.recyclerView.removeCallbacks(selectPageRunnable);
            }
        });
        setStages(viewModel.getStages());

        ChallengeFragment fragment = this;
        // The observer is tied to the fragment's lifecycle, and every new list goes through
        // setStages.
        viewModel.getStagesLiveData().observe(this,
                fragment::setStages);

        // Asks for fresh data after showing the cached list; the result arrives through the
        // observer above.
        viewModel.refreshStages();
    }

    /**
     * Wires clicks, page tracking and debug controls, and shows the guide once on the very first
     * visit.
     */
    @Override
    protected void initView() {
        binding.explanationIcon.setOnClickListener(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("challenge_guide", "challenge_mode_scr");
            showGuideDialog(false);
        });
        // Disables the edge glow on the pager's inner RecyclerView.
        View view = binding.recyclerView.getChildAt(0);
        if (view instanceof RecyclerView) {
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        final int screenWidth = WindowUtil.getScreenWidth(requireContext());
        binding.recyclerView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Highlight and dot move with the swipe. Below half an offset they slide left and
                // fade, e.g. offset 0.25 over 270 px gives x = -270 and alpha 0.5. Past half they
                // enter from the right and fade in, e.g. offset 0.75 over 810 px on a 1080 px
                // screen gives x = 270 and alpha 0.5. At offset 0 they reset.
                if (positionOffset == 0) {
                    binding.highLightView.setTranslationX(0);
                    binding.highLightView.setAlpha(1f);
                    binding.dotView.setTranslationX(0);
                    binding.dotView.setAlpha(1f);
                } else {
                    int transX;
                    float alpha;
                    if (positionOffset > 0.5) {
                        transX = screenWidth - positionOffsetPixels;
                        alpha = positionOffset * 2 - 1;
                    } else {
                        transX = -positionOffsetPixels;
                        alpha = 1 - positionOffset * 2;
                    }
                    binding.highLightView.setTranslationX(transX);
                    binding.highLightView.setAlpha(alpha);
                    binding.dotView.setTranslationX(transX);
                    binding.dotView.setAlpha(alpha);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Events before selectPageRunnable runs are ignored.
                if (!pageSelectionReady) {
                    return;
                }
                currentIndex = position;
                // A position outside sizes keeps the previous selectedSize while currentIndex
                // still moves.
                if (currentIndex < sizes.length) {
                    selectedSize = sizes[currentIndex];
                }
                NonogramPuzzleAnalyze.getInstance().logPuzzleEvent(String.format("challenge_mode_%s_scr", selectedSize.getSize()),"challenge_mode_scr");
                // Saving the size makes the next visit open on this page.
                KvStore.getInstance().putInt("key_select_size", selectedSize.getValue());
                updateCurrentPage();
            }
        });
        // Arrow clicks scroll smoothly and are bounded by the first and last page; the event is
        // logged even when no move happens.
        binding.calendarLeftImg.setOnClickListener(v -> {
            int target = currentIndex - 1;
            if (target >= 0) {
                binding.recyclerView.setCurrentItem(target);
            }
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("difficult", "challenge_mode_scr");
        });
        binding.calendarRightImg.setOnClickListener(v -> {
            if (currentIndex + 1 < adapter.getItemCount()) {
                binding.recyclerView.setCurrentItem(currentIndex + 1);
            }
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("difficult", "challenge_mode_scr");
        });
        binding.continueBtn.setOnClickListener(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("continue", "challenge_mode_scr");
            startGame(true);
        });
        binding.newGameBtn.setOnClickListener(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("newgame", "challenge_mode_scr");
            startGame(false);
        });

        // The star buttons exist only in debug mode and reload stages so the new stars appear at
        // once.
        if (AppInfo.isDebugMode()) {
            binding.debugAdd10Star.setVisibility(View.VISIBLE);
            binding.debugAdd1Star.setVisibility(View.VISIBLE);
            binding.debugAdd10Star.setOnClickListener(v -> {
                if (adapter != null) {
                    ChallengeManager.getInstance().addStars(selectedSize, 10);
                    viewModel.refreshStages();
                }
            });
            binding.debugAdd1Star.setOnClickListener(v -> {
                if (adapter != null) {
                    ChallengeManager.getInstance().addStars(selectedSize, 1);
                    viewModel.refreshStages();
                }
            });
        }
        // The flag is written before showing, so the automatic guide appears only once even if the
        // dialog is interrupted.
        if (!KvStore.getInstance().getBoolean("key_have_show_dialog", false)) {
            KvStore.getInstance().putBoolean("key_have_show_dialog", true);
            showGuideDialog(true);
        }

        // Drops a queued pulse if the dot view leaves the window.
        binding.dotView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                binding.dotView.removeCallbacks(pulseRunnable);
            }
        });
    }

    /**
     * Cancels the queued start, clears every anim-view callback so none calls back into this
     * fragment, and stops both animators and the anim view.
     */
    @Override
    public void onPause() {
        binding.recyclerView.removeCallbacks(startAnimRunnable);
        binding.animView.setMedalShockCallback(null);
        binding.animView.setProgressFirstCallback(null);
        binding.animView.setProgressSecondCallback(null);
        binding.animView.setAnimFinishCallback(null);
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (medalAnimator != null) {
            medalAnimator.cancel();
        }
        binding.animView.stopAll();
        super.onPause();
    }

    /**
     * Reapplies theme colors and the background effect, then plays the level-up sequence only when
     * the current stage has saved state; otherwise the level for selectedSize is refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyThemeColors();
        updateBackgroundTheme();
        if (stages != null && stages.size() > currentIndex && stages.get(currentIndex) != null && stages.get(currentIndex).hasSavedState()) {
            // Posting on the pager delays the run until after layout, when the current holder can
            // be found.
            binding.recyclerView.post(startAnimRunnable);
        } else {
            ChallengeManager.getInstance().refreshLevel(selectedSize);
            if (AppInfo.isDebugMode()) {
                Logger.log("Challenge Fragment not start anim when viewData getUpdate is false");
            }
        }
    }

    /**
     * Clearing backgroundThemeApplied lets the next updateBackgroundTheme repost both the reveal
     * and the dot pulse.
     */
    @Override
    public void onStop() {
        binding.highLightView.removeCallbacks(revealRunnable);
        binding.highLightView.stopAnimation();
        backgroundThemeApplied = false;
        binding.dotView.stop();
        super.onStop();
    }
}
