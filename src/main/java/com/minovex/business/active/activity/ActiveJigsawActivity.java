/*
 * Shows one timed event as a pager of jigsaw pages, each holding puzzle questions. onCreate reads
 * the event id, looks up the event manager and its info in ActiveManager, and injects the view
 * model and repository; if either lookup fails it returns home. The view model's page list drives
 * setupQuestions. The first non-empty list builds the adapter, picks the start page from how many
 * pages are finished, may show a completion dialog and installs PageChangeListener; later lists
 * only refresh the adapter. Between onCreate and onDestroy the activity receives countdown text
 * from the event manager.
 */
package com.minovex.business.active.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.CallbackManager;
import com.minovex.App;
import com.minovex.AppInfo;
import com.minovex.binding.ActivityNewActiveJigsawBinding;
import com.minovex.business.active.bean.ActiveDetailBean;
import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.business.active.bean.ActiveInfoExtraBean;
import com.minovex.business.active.bean.ActiveJigsawBean;
import com.minovex.business.active.bean.ActiveQuestionBean;
import com.minovex.business.active.manager.AbstractActiveManager;
import com.minovex.business.active.manager.ActiveManager;
import com.minovex.business.active.manager.ActiveState;
import com.minovex.business.active.manager.ActiveStateListener;
import com.minovex.business.active.view.JigsawView;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameType;
import com.minovex.business.game.question.QuestionBankManager;
import com.minovex.business.game.nonogram.questionbank.NormalQuestionBank;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.business.route.msg.HomeBackMsg;
import com.minovex.business.trophy.activity.TrophyRoomActivity;
import com.minovex.business.trophy.bean.TrophyRoomItemBean;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.DelayUtils;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.Callback;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.LabeledCount;
import com.minovex.di.provider.ViewModelModule;
import com.minovex.active.complete.ActiveCompleteUtils;
import com.minovex.active.dialog.GuideDialog;
import com.minovex.jigsaw.active.JigsawViewModel;
import com.minovex.active.jigsaw.pager.JigsawPagerAdapter;
import com.minovex.route.intent.HomeRouter;
import com.minovex.share.dialog.ShareDialogManager;
import com.minovex.save.GameDataManager;
import com.minovex.repository.GameRepository;
import com.minovex.dialog.PagerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

public class ActiveJigsawActivity extends BaseActivity implements ActiveStateListener {
    /**
     * Event info cast from the manager's info. It supplies the titles, countdown and completed
     * texts, and the background image list indexed by page.
     */
    private ActiveInfoExtraBean activeBean;

    /**
     * Package-private so ActiveJigsawAccessor can set it; filled by the injection in onCreate and
     * null before it.
     */
    @Inject
    JigsawViewModel listener;
    @Inject
    GameRepository gameRepository;

    /**
     * Package-private so PageChangeListener can change views on page swipes.
     */
    ActivityNewActiveJigsawBinding binding;

    private int activeId;

    /**
     * Event manager for activeId. It stays null when the lookup fails, which is why onDestroy
     * checks it before unregistering.
     */
    private AbstractActiveManager activeState;

    private JigsawPagerAdapter adapter;

    /**
     * Packs the extras that onCreate reads back. A chooseId of 0 is what launchWithoutChoice
     * passes, and it is also the default when the extra is missing.
     */
    public static void launch(Context context, ActiveJigsawBean.EnterActiveType enterType, int activeId, int chooseId, String from) {
        Intent intent = new Intent(context, ActiveJigsawActivity.class);
        intent.putExtra("activeId", activeId);
        intent.putExtra("enterType", enterType);
        intent.putExtra("chooseId", chooseId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void launchWithoutChoice(Context context, ActiveJigsawBean.EnterActiveType enterType, int activeId, String from) {
        launch(context, enterType, activeId, 0, from);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewActiveJigsawBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Fills listener and gameRepository, so it must run before listener is used below.
        App.getInstance().getSdk().plus(new ViewModelModule(this)).inject(this);

        activeId = getIntent().getIntExtra("activeId", 0);
        activeState = ActiveManager.getInstance().getActive(activeId);
        // This local shadows the field of the same name: the field is the manager and this is its
        // info bean. The manager must be non-null and the info must be an ActiveInfoExtraBean or
        // the screen returns home.
        ActiveInfoBean activeState = ActiveManager.getInstance().getActiveInfo(activeId);

        if (this.activeState == null || !(activeState instanceof ActiveInfoExtraBean)) {
            backToHome();
            return;
        }
        GuideDialog.markGuideShown(activeId);
        int chooseId = getIntent().getIntExtra("chooseId", 0);
        // Starts loading the pages, which the observer set up in setupQuestions then receives.
        listener.loadJigsaw(activeId);
        String from = getIntent().getStringExtra("from");
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("event_scr", from);
        // Always true after the check above. setupQuestions reads activeBean directly, so this
        // assignment must come before that call.
        if (activeState instanceof ActiveInfoExtraBean) {
            this.activeBean = (ActiveInfoExtraBean) activeState;
        }
        applyThemeColors();
        // Registers for onActiveUpdate calls; onDestroy removes the registration.
        this.activeState.addListener(this);
        setupQuestions(chooseId);
    }

    /**
     * Routes to the home screen with a message tagged event_scr and closes this screen. Used for a
     * failed lookup and for the back icon.
     */
    private void backToHome() {
        HomeRouter.startHome(this, HomeBackMsg.createBackHomeMsg("event_scr"));
        finish();
    }

    @SuppressLint("SetTextI18n")
    private void setupQuestions(final int chooseId) {
        listener.getJigsawData().observe(this, list -> {
            // A null or empty list changes nothing, and any adapter already built is kept.
            if (list == null || list.size() == 0) {
                return;
            }
            // A null adapter marks the first usable delivery, so the page layout, start page and
            // dialogs are set up only once.
            if (adapter == null) {
                int finishPageSize = 0;
                for (ActiveDetailBean bean : list) {
                    // A page counts as finished when its score has reached its level.
                    if (bean.getScore() == bean.getLevel()) {
                        finishPageSize++;
                    }
                }
                // Picks the start page. With 4 pages and 2 finished it is index 2, the first
                // unfinished page. With all 4 finished it is 3, the last page, since index 4 does
                // not exist. With none finished it is 0.
                int finishInx = finishPageSize == list.size() ? finishPageSize - 1 : finishPageSize;
                // A single page gives the page indicator a count of 0.
                if (list.size() == 1) {
                    binding.pageIndex.setCount(0);
                } else {
                    binding.pageIndex.setCount(list.size());
                }

                adapter = new JigsawPagerAdapter(this, list, activeBean, chooseId, finishInx);

                binding.jigsawViewPager.setPageMargin(WindowUtil.dimenToPx(this, R.dimen.dp_10));
                binding.jigsawViewPager.setAdapter(adapter);

                // Checks whether the completion of the latest finished page, at index
                // finishPageSize - 1, was already recorded.
                boolean trophyRecorded = ActiveManager.getInstance().isTrophyRecorded(activeId, finishPageSize - 1);
                if (finishPageSize != 0 && !trophyRecorded) {
                    // Equal only while some page is unfinished, so the latest finished page sits
                    // just before the start page. For example, with 2 of 4 done, page 1 opens with
                    // the dialog and its callback moves the pager to page 2.
                    if (finishInx == finishPageSize) {
                        // show the page just finished first, then move on to the current one
                        final int prevInx = finishInx - 1;
                        final int finalInx = finishInx;
                        binding.jigsawViewPager.setCurrentItem(prevInx);
                        updateProgress(prevInx);
                        showCompleteDialog(list.get(prevInx), finishPageSize - 1, list.size(),
                                () -> {
                                    binding.jigsawViewPager.setCurrentItem(finalInx);
                                    updateProgress(finalInx);
                                });
                    } else {
                        // Every page is finished here, so the start page is itself the latest
                        // finished page and no later move is needed.
                        binding.jigsawViewPager.setCurrentItem(finishInx);
                        updateProgress(finishInx);
                        showCompleteDialog(list.get(finishInx), finishPageSize - 1, list.size(), null);
                    }
                } else {
                    // Either nothing is finished yet or its completion is already recorded, so the
                    // start page opens directly.
                    binding.jigsawViewPager.setCurrentItem(finishInx);
                    updateProgress(finishInx);
                }
                // The indicator and background follow the start page even while the dialog shows
                // the page before it.
                binding.pageIndex.setSelect(finishInx);
                loadBackground(finishInx, true);

                // Receives the finished-page count, which decides which pages show the lock text
                // and which show the play button.
                binding.jigsawViewPager.addOnPageChangeListener(new PageChangeListener(this, finishPageSize));

                // Once the trophy is unlocked, the event is marked complete and the completed text
                // replaces the play button and time.
                if (ActiveManager.getInstance().isTrophyUnlocked(activeId)) {
                    ActiveJigsawActivity.this.activeState.setState(ActiveState.COMPLETE);
                    binding.newGameBtn.setVisibility(View.INVISIBLE);
                    binding.timeText.setVisibility(View.INVISIBLE);
                    binding.completeText.setVisibility(View.VISIBLE);
                    binding.finishText.setVisibility(View.VISIBLE);
                    binding.finishText.setText(activeBean.getCompletedText());
                }
                // Later deliveries skip the setup above and only replace the adapter's items,
                // leaving the current page and dialogs as they are.
                return;
            }
            adapter.setItems(list);
        });

        binding.newGameBtn.setOnClickListener(v -> {
            // Each guard returns silently: when there is no adapter yet, no view for the current
            // page, or no chosen jigsaw.
            if (adapter == null) {
                return;
            }
            int position = binding.jigsawViewPager.getCurrentItem();
            JigsawView view = adapter.getShard(position);
            if (view == null) {
                return;
            }
            ActiveJigsawBean activeJigsawBean = view.getChooseJigsawBean();
            if (activeJigsawBean == null) {
                return;
            }
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("play", "event_scr");
            ActiveQuestionBean question = view.getChooseQuestion();
            // Without a chosen question the button does nothing and the screen stays open.
            if (question != null) {
                GameMode gameMode = GameMode.fromString(question.getGameMode());
                int questionId = question.getId();
                // The begin message resumes a saved game when GameDataManager holds an unfinished
                // one for this event and question; the screen then finishes.
                ActiveCompleteUtils.sendMainMsg(this
                        , BeginGameMsg.newBuilder()
                                .setGameType(GameType.ACTIVE)
                                .setActiveId(activeId)
                                .setActiveSubclassId(questionId)
                                .setGameMode(gameMode)
                                .setFrom("jigsaw")
                                .setResume(GameDataManager.getInstance()
                                        .hasUnfinishedActiveGame(activeId, questionId))
                                .build(),
                        " activeBegin");
                finish();
            }
        });

        setupAutoSolve();

        binding.activeTitle.setLeftIconParentCallback(v -> {
            backToHome();
        });
        binding.activeTitle.setRightOneIconParentCallback(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("guide", "event_scr");
            // The manager is looked up again, and a missing one ends the click quietly. The dialog
            // shows three fixed images paired with the info's explanation texts 0 to 2.
            AbstractActiveManager activeManager = ActiveManager.getInstance().getActive(activeId);
            if (activeManager == null) {
                return;
            }
            ActiveInfoBean info = activeManager.getInfo();
            List<LabeledCount> pagers = new ArrayList<>();
            pagers.add(new LabeledCount(R.mipmap.active_explanation_1, info.getExplanationText(0)));
            pagers.add(new LabeledCount(R.mipmap.active_explanation_2, info.getExplanationText(1)));
            pagers.add(new LabeledCount(R.mipmap.active_explanation_3, info.getExplanationText(2)));
            PagerDialog pagerDialog = new PagerDialog(this,
                    pagers,
                    false,
                    getResources().getString(R.string.how_to_play));
            pagerDialog.setOnShowListener(() -> NonogramPuzzleAnalyze
                    .getInstance()
                    .logAutoFillEvent("event_howtoplay_dlg", "event_scr", false));
            pagerDialog.setOnFinishListener(() -> NonogramPuzzleAnalyze.getInstance().logFailureEvent("ok", "event_howtoplay_dlg"));
            pagerDialog.show();
        });
        binding.activeTitle.setRightTwoIconParentCallback(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("trophy", "event_scr");
            TrophyRoomActivity.start(this, null, TrophyRoomItemBean.TrophyRoomType.ACTIVE_TROPHY_ROOM, "event_scr");
        });
        // Reads activeBean and activeState, so both must already be set when onCreate calls this
        // method.
        binding.countTimeText.setText(activeBean.getCountdownText());
        binding.activeTitle.setTitleText(activeBean.getTitleText());
        // The leading space matches the format onActiveUpdate uses for later updates.
        binding.time.setText(" " + activeState.getRemainingTimeText());
    }

    /**
     * Debug builds only. Shows a button that saves won games for the current page's questions
     * whose state is 0, then reloads the screen.
     */
    private void setupAutoSolve() {
        if (AppInfo.isDebugMode()) {
            binding.debugAllFinish.setVisibility(View.VISIBLE);
            binding.debugAllFinish.setOnClickListener(v -> {
                if (adapter == null) {
                    return;
                }
                int currentViewPos = binding.jigsawViewPager.getCurrentItem();
                JigsawView currentView = adapter.getShard(currentViewPos);
                if (currentView == null) {
                    return;
                }

                List<ActiveJigsawBean> list = currentView.getAllQuestion();
                if (list == null) {
                    return;
                }

                for (int i = 0; i < list.size() - 1; i++) {
                    if (list.get(i).getState() != 0) {
                        continue;
                    }
                    ActiveQuestionBean activeQuestionBean = list.get(i).getQuestion();
                    GameMode mode = GameMode.fromString(activeQuestionBean.getGameMode());
                    // Picks the difficulty layer: the current layer, raised by one on a coin flip
                    // when that stays within the maximum. Current 3 with max 5 gives 3 or 4; with
                    // max 3 it is always 3.
                    int min = NormalQuestionBank.getInstance().getCurrentLayer(mode);
                    final Random random = new Random();
                    boolean bNextLevel = random.nextBoolean();
                    if (bNextLevel) {
                        int max = NormalQuestionBank.getInstance().getLayerMax(mode);
                        if (min + 1 <= max) {
                            min++;
                        }
                    }

                    int puzzleId = NormalQuestionBank.getInstance().pickRandomIndex(mode, min);
                    QuestionBean questionBean = QuestionBankManager.getDynamicQuestion(mode, puzzleId, min);
                    int activeSubclassId = activeQuestionBean.getId();

                    // Falls back to a built-in question when no dynamic one is found for that
                    // layer and index.
                    if (questionBean == null) {
                        questionBean = QuestionBankManager.getBuiltInQuestion(mode);
                    }
                    // The saved game is marked finished and tied to this event and to the
                    // question's id, so it is stored as a win for that question.
                    GameData gameData = GameRepository.toGameData(GameType.ACTIVE, questionBean);
                    gameData.setGameFinished(true);
                    gameData.setGameType(GameType.ACTIVE);
                    gameData.setActiveId(activeId);
                    gameData.setActiveShardId(activeSubclassId);
                    gameRepository.saveWinGame(gameData)
                            .subscribe(new JigsawSubscriber(this, null));
                }
                // After 2000 ms the activity finishes and starts again with its own intent, so the
                // pages are rebuilt from the saved data.
                DelayUtils.postDelayed(() -> {
                    Intent targetIntent = getIntent();
                    finish();
                    startActivity(targetIntent);
                }, 2000L);
            });
        }
    }

    /**
     * Package-private so PageChangeListener can call it. Glide refuses to start a load for a
     * destroyed activity, so this check returns first.
     */
    final void loadBackground(int position, boolean withAnim) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // The image is the page's entry in the bonus tag list. RGB_565 uses 2 bytes per pixel
        // instead of 4, and the size is capped at 240 by 360 dp.
        Glide.with(this)
                .load(activeBean.getBonusTags().get(position))
                .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                .override(WindowUtil.dimenToPx(this, R.dimen.dp_240),
                        WindowUtil.dimenToPx(this, R.dimen.dp_360))
                .into(new CustomTarget<Drawable>() {
                    // Nothing is cleared here, so the view keeps the last background it received.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        binding.activeBackground.setBackground(resource);
                        // Tints the new background with the theme's filter colour by
                        // multiplication.
                        binding.activeBackground.getBackground()
                                .setColorFilter(new PorterDuffColorFilter(ThemeManager.getInstance().getColor(R.attr.commonFilterColor), PorterDuff.Mode.MULTIPLY));
                        // Only the first load fades in, over 300 ms; page swipes pass false and
                        // swap the image at once.
                        if (withAnim) {
                            ObjectAnimator animator = ObjectAnimator
                                    .ofFloat(binding.activeBackground, "alpha", 0.0f, 1.0f);
                            animator.setDuration(300);
                            animator.start();
                        }
                    }
                });
    }


    private void applyThemeColors() {
        int activeFilterColor = ThemeManager.getInstance().getColor(R.attr.commonFilterColor);
        // Index 0 is the start-side compound drawable, which has to be set in the layout.
        binding.pagerText.getCompoundDrawables()[0].setColorFilter(activeFilterColor, PorterDuff.Mode.SRC_IN);
        // A background that is not a GradientDrawable makes the cast throw. The exception is only
        // printed, and the button colour below is still applied.
        try {
            GradientDrawable backgroundDrawable = (GradientDrawable) binding.timeText.getBackground();
            backgroundDrawable.setColor(ThemeManager.getInstance().getColor(R.attr.activeTimeBottomColor));
            binding.timeText.setBackground(backgroundDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int commonBtnColor = ThemeManager.getInstance().getColor(R.attr.commonBtnColor);
        ThemeManager.setDrawableColor(binding.newGameBtn, commonBtnColor);
    }

    @SuppressLint("SetTextI18n")
    final void updateProgress(int position) {
        // Hides the counter before the adapter exists or when the position is past its last page.
        if (adapter == null || position >= adapter.getShardCount()) {
            binding.pagerText.setVisibility(View.INVISIBLE);
            return;
        }
        binding.pagerText.setVisibility(View.VISIBLE);
        JigsawView view = adapter.getShard(position);
        // Shows finished over total questions, e.g. 3/8. With no view for the page, the counter
        // stays visible but keeps its old text.
        if (view != null) {
            binding.pagerText.setText(view.getFinishQuestionCount() + "/" + view.getAllQuestionCount());
        }
    }

    private void showCompleteDialog(ActiveDetailBean bean, int index, int size, Callback cb) {
        // When the completion is already recorded, there is no dialog, no recording and no prompt
        // icon.
        if ((ActiveManager.getInstance().isTrophyRecorded(activeId, index))) {
            return;
        }
        String lastShardDescription = activeState.getInfo().getRulesText();
        // The dialog and recording happen only when the page description differs from the event's
        // rules text; the prompt icon below is shown either way.
        if (!bean.getDescription().equals(lastShardDescription)) {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("ok", "event_complete_dlg");
            NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("event_complete_dlg", "event_scr", true);
            NonogramPuzzleAnalyze.getInstance().logPopupEvent(activeId, "complete", String.valueOf(index + 1));
            ActiveManager.getInstance().recordActiveProgress(activeId, bean.getIcon(), index, size);
            // A ViewStub leaves the hierarchy once inflated, so findViewById returns null
            // afterwards and later calls show no dialog.
            ViewStub viewStub = findViewById(R.id.completeViewStub);
            if (null != viewStub) {
                View stub = viewStub.inflate();
                ActiveCompleteUtils.showCompleteDialog(
                        binding.activeTitle.getRightTwoIcon(),
                        stub,
                        activeBean.getTitleText(),
                        bean.getDescription(),
                        activeId, index,
                        null,
                        cb);
            }
        }

        binding.activeTitle.setRightTwoPromptIconIsShow(View.VISIBLE);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onActiveUpdate(String timeText) {
        binding.time.setText(" " + timeText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share dialog's Facebook callback manager, then clears that
        // manager.
        CallbackManager callbackManager = ShareDialogManager.getInstance().getCallbackManager();
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            ShareDialogManager.getInstance().clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early because the event was not found.
        if (activeState != null) {
            activeState.removeListener(this);
        }
    }
}
