/*
 * Runs the nonogram game screen. It binds the layout and wires the input, hint, cursor, pause,
 * theme and navigation controls to the injected GameViewModel and to the NonogramControl that the
 * view model creates for the board view. It then reacts to the view model's LiveData to refresh
 * the title, mode counters, mistakes, timer, hint icon and the challenge intro. onCreate must keep
 * its order: inflate the binding, inject, create the record handler, call initListeners (which
 * also creates the challenge helper), then call setupObservers, which creates nonogramControl and
 * handles the launch message, and finally applyTheme, which reads the control's history. A win
 * goes from the view model's win callback into showWinAnimation, and a failure goes from its exit
 * listener into showFailDialog. Lifecycle callbacks pause and resume the timer, save progress, and
 * write a resume message into the saved state so a recreated activity reopens the same game, or
 * returns home if that game had already ended.
 */
package com.minovex.business.game.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.AppConfig;
import com.minovex.AppInfo;
import com.minovex.adsdk.AdAvailability;
import com.minovex.adsdk.SdkInfo;
import com.minovex.adsdk.common.AdEventCallback;
import com.minovex.antiaddiction.AntiAddictionManager;
import com.minovex.binding.ActivityMainBinding;
import com.minovex.business.active.activity.ActiveJigsawActivity;
import com.minovex.business.active.bean.ActiveJigsawBean;
import com.minovex.business.active.manager.AbstractActiveManager;
import com.minovex.business.active.manager.ActiveManager;
import com.minovex.business.active.manager.ActiveType;
import com.minovex.business.game.GameType;
import com.minovex.business.game.dialog.AbstractGameDialog;
import com.minovex.business.game.dialog.ClassicDeathDialog;
import com.minovex.business.game.dialog.GiveHintDialog;
import com.minovex.business.game.dialog.MistakeDialog;
import com.minovex.business.game.dialog.NewGameInfoDialog;
import com.minovex.business.game.nonogram.NonogramControl;
import com.minovex.business.game.nonogram.assist.FlagTracker;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.business.game.record.RecordFactory;
import com.minovex.business.game.record.handler.BaseRecordHandler;
import com.minovex.business.game.settings.LevelProgress;
import com.minovex.business.game.view.GameBoardView;
import com.minovex.business.game.result2.GameViewModel;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.business.route.msg.HomeBackMsg;
import com.minovex.business.route.msg.HomeDcArguments;
import com.minovex.business.route.msg.MainMsg;
import com.minovex.business.route.msg.RestartGameMsg;
import com.minovex.business.settings.activity.SettingActivity;
import com.minovex.business.smarthint.bean.SmartHintResult;
import com.minovex.business.smarthint.bean.SmartHintState;
import com.minovex.business.smarthint.rule.SmartHintFinder;
import com.minovex.business.smarthint.view.NonogramSmartHintView;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.SudokuTheme;
import com.minovex.common.theme.ThemeListener;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.AdHelper;
import com.minovex.common.utils.AnimationUtils;
import com.minovex.common.utils.DateUtils;
import com.minovex.common.utils.DelayUtils;
import com.minovex.common.utils.SoundUtil;
import com.minovex.common.utils.VibrationHelper;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.CrashReporter;
import com.minovex.crash.callback.Callback;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.crash.ui.ButtonClickListener;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.GameWin;
import com.minovex.di.provider.ViewModelModule;
import com.minovex.hint.dialog.SmartHintDialog;
import com.minovex.hint.flow.HintSequenceManager;
import com.minovex.hint.view.Step1Hint;
import com.minovex.hint.view.Step2Hint;
import com.minovex.hint.view.Step3Hint;
import com.minovex.hint.view.Step4Hint;
import com.minovex.route.intent.HomeRouter;
import com.minovex.route.intent.MainRouter;
import com.minovex.iap.activity.SubscribeActivity;
import com.minovex.iap.subscription.SubscriptionManager;
import com.minovex.record.manager.RecordManager;
import com.minovex.save.KvStore;
import com.minovex.dialog.MessageDialog;
import com.minovex.ui.dialog.ThemePopupMenu;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MainActivity extends BaseActivity implements ThemeListener {

    ActivityMainBinding binding;
    /**
     * Never assigned in this class. The inject call in onCreate runs before its first use, which
     * is in initListeners.
     */
    GameViewModel gameController;
    /**
     * Created by gameController.createControl at the start of setupObservers and null before that.
     * The listeners from initListeners dereference it without checks, so they rely on
     * setupObservers having run. Only updateCursorFromControl and showFailDialog test it for null.
     */
    private NonogramControl nonogramControl;
    /**
     * Set when the win animation starts and saved as isWinPlayAnim. A recreated activity that
     * reads true goes home instead of reopening a finished game.
     */
    boolean winPlayed;
    /**
     * While true, dispatchTouchEvent consumes every touch. The win animation sets it and never
     * clears it. The failure path sets it until the fail dialog is shown.
     */
    boolean inputBlocked;
    /**
     * The final fade of the win overlay. It exists only after the ripple has finished. onPause
     * pauses it, and onResume resumes it or starts it, so it only runs while the activity is in
     * the foreground.
     */
    ObjectAnimator winAnimator;
    // 整个game view的状态栏高度
    private int statusBarHeight;
    // 相关记录
    private BaseRecordHandler gameRecorder;
    /**
     * First-fill tutorial: a line blink and a finger pulse played together. It is kept in a field
     * so the first fill or onDestroy can cancel it while it runs.
     */
    private AnimatorSet fillAnimatorSet;
    /**
     * The four side images of the smart hint overlay, in first-to-fourth order. The list is built
     * once and shared by every hint step.
     */
    private List<ImageView> hintImageViews;
    // Activity 是否可见
    private boolean resumed = false;

    /**
     * Inflated from the ViewStub on the first smart hint and null until then. applyTheme only
     * recolors it after that point.
     */
    private View smartHintView;

    // 保存dc的日期，因为返回的时候需要带参数给首页
    private DateTime dcDateTime;
    // 行动关卡辅助类
    private ChallengeHelper challengeHelper;

    /**
     * Null wins are ignored. It is held in a field so onDestroy can unregister the same instance.
     */
    private final ValueCallback<GameWin> winCallback = gameWin -> {
        if (gameWin == null) {
            return;
        }
        showWinAnimation(gameWin);
    };

    /**
     * Installs every view callback. It needs gameController to be injected, and its callbacks
     * assume that nonogramControl has been created by setupObservers.
     */
    private void initListeners() {
        // Must exist before setupObservers runs. The puzzle info observer there skips the
        // challenge dialog when this is null.
        challengeHelper = new ChallengeHelper(this);
        // 棋盘布局改变的监听
        binding.sudokuView.addLayoutListener(() -> {
            // Window position of the whole board view. It is the origin for the difficulty label
            // (top right), the cursor switch (bottom right) and the top pause button.
            int[] checkerboardInWindow = new int[2];
            binding.sudokuView.getLocationInWindow(checkerboardInWindow);
            // 位置布局
            positionViewTopRight(checkerboardInWindow, binding.mainDifficultyTv, statusBarHeight);
            // 显示or 隐藏光标按钮
            GameData gameData = nonogramControl.getGameData();
            if (gameData != null) {
                // Cursor mode is offered only on boards with exactly 15 or 20 rows. Any other row
                // count hides both the switch and the cursor overlay. That visibility then decides
                // whether the switch is positioned and the input bar shifted below.
                if (gameData.getRowCount() == 15 || gameData.getRowCount() == 20) {
                    binding.cursorSwitch.setVisibility(View.VISIBLE);
                    binding.cursorView.setVisibility(View.VISIBLE);
                } else {
                    binding.cursorSwitch.setVisibility(View.GONE);
                    binding.cursorView.setVisibility(View.GONE);
                }
            }

            if (binding.cursorSwitch.getVisibility() == View.VISIBLE) {
                positionViewBottomRight(checkerboardInWindow, binding.cursorSwitch, statusBarHeight);
                // 修改填充按钮
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.inputLayout.getLayoutParams();
                // The dp_55 right margin moves the input bar clear of the switch placed at the
                // board's bottom right.
                params.rightMargin = WindowUtil.dimenToPx(this, R.dimen.dp_55);
                binding.inputLayout.setLayoutParams(params);
            }
            // 暂停布局
            binding.mainTopPauseFl.setTranslationX(checkerboardInWindow[0]);
            // Window y includes the status bar area, so statusBarHeight is subtracted to place the
            // button in the layout's own coordinates.
            binding.mainTopPauseFl.setTranslationY(checkerboardInWindow[1] - statusBarHeight);
            // 暂停面板居中于棋盘
            int width = binding.mainPauseCl.getWidth();
            int height = binding.mainPauseCl.getHeight();
            int[] location = binding.sudokuView.getCheckerboardInWindow();
            RectF windowRect = binding.sudokuView.getCheckerboardRect();
            // Centers the pause panel on the grid rectangle, not on the whole view. Example: grid
            // x = 40, grid width 600, panel width 200 gives fx = 40 + (300 − 100) = 240.
            float fx = location[0] + (windowRect.width() / 2f - width / 2f);
            float fy = location[1] + (windowRect.height() / 2f - height / 2f);
            binding.mainPauseCl.setTranslationX(fx);
            binding.mainPauseCl.setTranslationY(fy);
            // cursor 位置布局
            updateCursorPosition();
            // cancel view 不同尺寸
            updateCancelViewRect();
            // 更新stampview 属性
            positionStampView(location, windowRect);
        });
        binding.cursorSwitch.setOnClickListener(view -> {
            // The visible icon is the state. If cursorOn is currently hidden, the click turns
            // cursor mode on, and otherwise off.
            boolean cursorMode = binding.cursorOn.getVisibility() != View.VISIBLE;
            updateCursorSwitch(cursorMode);
            // 光标模式变更
            gameController.setCursorMode(cursorMode);
            binding.cursorView.setVisibility(cursorMode ? View.VISIBLE : View.GONE);
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("cursor","game_scr");

            // Turning cursor mode off first writes the cursor location into the game data and then
            // resets the overlay. Turning it on restores the last saved location and shows either
            // the fill-hint icon (hint armed) or the selected input's icon.
            if (!cursorMode) {
                // cursor 切换到普通模式
                updateCursorFromControl();
                binding.cursorView.reset();
            } else {
                GameData gameData = nonogramControl.getGameData();
                if (gameData != null) {
                    binding.cursorView.setCursorLastLocation(gameData.getCursorLocation());
                }

                if (binding.inputLayout.isHintActive()) {
                    binding.cursorView.showFillHint();
                } else {
                    binding.cursorView.updateChooseIcon(binding.inputLayout.getSelectInput());
                }
            }
            // Runs in both branches because the overlay's visibility has just changed.
            updateCursorPosition();

            VibrationHelper.vibrateTap();
        });

        binding.subscribeIconParent.setOnClickListener(v -> SubscribeActivity.start(MainActivity.this, "main","game_scr"));
        binding.leftIconParent.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                onBackPressed();
            }
        });
        binding.inputLayout.setOnSelectChangeCallback((index, isSelect) -> {
            // Only a selection event acts. The input index becomes the control's scale, and any
            // armed hint is disarmed, so a hint and an input are never armed together.
            if (isSelect) {
                nonogramControl.setScale(index);

                // 取消hint
                binding.inputLayout.setHintActive(false);
                if (gameController.isCursorModeAvailable()) {
                    // cursor 改变图标
                    binding.cursorView.updateChooseIcon(index);
                    binding.cursorView.updateCursorPosition();
                }
            }
        });
        AdHelper.getDispatcher().getAdReadyLiveData().observe(this, isReady -> {
            // Ad readiness only affects the hint button for non-VIP users with no hints left. A
            // null readiness value counts as not ready.
            if (SubscriptionManager.getInstance().isVip()) {
                return;
            }
            // 有hint 的时候展示hint icon
            if (gameController.getHintCount() > 0) {
                return;
            }
            binding.inputLayout.setAdReady(isReady != null && isReady);
        });

        binding.inputLayout.setHintSelectChangeCallback(isSelect -> {
            // An armed hint disables input selection until it is disarmed.
            binding.inputLayout.setInputEnabled(!isSelect);

            // 填充模式
            if (gameController.isCursorModeAvailable() && isSelect) {
                binding.cursorView.showFillHint();
                binding.cursorView.updateCursorPosition();
            }

            // 是否显示智能hint
            boolean canShowSmartHint = binding.sudokuView.getSmartHintEnable();
            // The smart hint opens only when a hint is being armed, on a board under 15×15,
            // outside classic mode, and when the board view allows smart hints.
            if (isSmallBoard() && !binding.sudokuView.isClassicMode() && canShowSmartHint && isSelect) {
                showSmartHint();
            }
            binding.sudokuView.invalidate();

        });

        binding.inputLayout.setUndoSelectChangeCallback(() -> {
            // After the view model undoes a move, the undo button and the classic counter are
            // refreshed. The counter gets state 0 here, while the chessboard-state callback passes
            // the board's own state.
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("undo","game_scr");
            gameController.undoMove();
            GameData gameData = nonogramControl.getGameData();
            if (gameData == null) {
                return;
            }
            // 更新按钮状态
            binding.inputLayout.setUndoViewState(nonogramControl.getHistory().canUndo());
            binding.classicModeLayoutLL.updateCount(String.valueOf(gameData.getClassicModeFillOCount()), String.valueOf(gameData.getShouldFillOCount()), gameData.isFail(), 0);
        });
        binding.inputLayout.setHintClickListener(v -> {
            // Order of checks: no game or a failed game does nothing; the click is then reported
            // to the hint sequence; a second click on an armed hint disarms it; VIP users or a
            // positive hint count arm it directly; otherwise a rewarded ad is requested.
            GameData gameData = nonogramControl.getGameData();
            if (gameData == null) {
                return;
            }

            if (gameData.isFail()) {
                return;
            }

            HintSequenceManager.getInstance().markHintClicked();

            boolean isVip = SubscriptionManager.getInstance().isVip();
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("hint","game_scr");

            // 再次点击，关闭提示
            if (binding.inputLayout.isHintActive()) {
                binding.inputLayout.setHintActive(false);
                return;
            }

            // VIP 或者还有hint时直接显示
            if (isVip || gameController.getHintCount() > 0) {
                binding.inputLayout.setHintActive(true);
            } else {
                // The action runs only from onAdRewarded, so an ad closed without a reward leaves
                // the hint disarmed. With smart hint enabled the hint is not armed here.
                requestRewardAd(() -> {
                    gameController.setCurrentPuzzleIndex(1);
                    // 智能hint 模式
                    if (!gameController.isSmartHintEnabled()) {
                        binding.inputLayout.setHintActive(true);
                    }
                    NonogramPuzzleAnalyze.getInstance().logProgressEvent("hint","reward_ad",1,1);
                });
            }
        });

        // Adapter the board view queries for the hint count, VIP status (isFinished), the smart
        // hint lock (smart hint enabled on a small board) and whether a hint is armed.
        binding.sudokuView.setHintState(new GameBoardView.GameState() {
            @Override
            public int getCount() {
                return gameController.getHintCount();
            }

            @Override
            public void resetState() {
                // resetState disarms first. With a game loaded, it then offers GiveHintDialog,
                // whose callback re-arms the hint the same way the ad reward does.
                binding.inputLayout.setHintActive(false);
                GameData gameData = nonogramControl.getGameData();
                if (gameData == null) {
                    return;
                }
                GiveHintDialog giveHintDialog = new GiveHintDialog(MainActivity.this);
                giveHintDialog.setHintCallback(() -> {
                    gameController.setCurrentPuzzleIndex(1);
                    binding.inputLayout.setHintActive(true);
                });
                giveHintDialog.show();
            }

            @Override
            public boolean isFinished() {
                return SubscriptionManager.getInstance().isVip();
            }

            @Override
            public boolean isLocked() {
                return gameController.isSmartHintEnabled() && isSmallBoard();
            }

            @Override
            public boolean isEnabled() {
                return binding.inputLayout.isHintActive();
            }
        });

        if(AppInfo.isDebugMode()) {
            binding.debugWin.setVisibility(View.VISIBLE);
            // Debug builds only: the debugWin button calls registerCellClick on the control.
            binding.debugWin.setOnClickListener(v -> nonogramControl.registerCellClick());
        }

        binding.themeIconParent.setOnClickListener(v -> {
            ThemePopupMenu popupMenu = new ThemePopupMenu(this, binding.themeIconParent);
            popupMenu.show();
        });

        // Hides the guide button when the view model says so. The click listener is still
        // attached.
        if(!gameController.shouldShowGuideDialog()){
            binding.guideIconParent.setVisibility(View.GONE);
        }

        binding.guideIconParent.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                // Guide and settings clicks are ignored while the record handler reports itself
                // enabled.
                if(isOverlayShowing()){
                    return;
                }
                GuideActivity.start(MainActivity.this,"game_scr");
            }
        });

        binding.settingIconParent.setOnClickListener(new ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                if(isOverlayShowing()){
                    return;
                }
                SettingActivity.start(MainActivity.this,"game_scr");
            }
        });

        // classic 模式状态棋盘变更
        binding.sudokuView.setChangeChessboardState(state -> {
            // Same refresh as the undo callback, but the counter gets the state reported by the
            // board view.
            GameData currentGameData = nonogramControl.getGameData();
            if (currentGameData == null) {
                return;
            }
            // 更新回退按钮
            binding.inputLayout.setUndoViewState(nonogramControl.getHistory().canUndo());
            binding.classicModeLayoutLL.updateCount(String.valueOf(currentGameData.getClassicModeFillOCount()), String.valueOf(currentGameData.getShouldFillOCount()), currentGameData.isFail(), state);
        });

        // The cancel target's rectangle, in board-view coordinates (the same space as x and y in
        // the move callback). It is filled in a post so sizes are measured. Example: board at
        // screen (0, 300) and a 120×120 cancel area at (500, 1400) give (500, 1100, 620, 1220).
        Rect cancelArea = new Rect();
        binding.cancelArea.post(() -> {
            int[] parentPosition = new int[2];
            binding.sudokuView.getLocationOnScreen(parentPosition);
            int[] childPosition = new int[2];
            binding.cancelArea.getLocationOnScreen(childPosition);
            int left = childPosition[0] - parentPosition[0];
            int top = childPosition[1] - parentPosition[1];
            int right = left + binding.cancelArea.getWidth();
            int bottom = top + binding.cancelArea.getHeight();
            cancelArea.set(left, top, right, bottom);
            binding.sudokuView.setCancelViewRect(cancelArea);
        });
        binding.sudokuView.setTouchDownChessboard(() -> {
            // While dragging on the board, the input bar is replaced by the cancel target.
            // Touch-up restores the bar and clears the highlight.
            binding.inputLayout.setVisibility(View.INVISIBLE);
            binding.cancelArea.setVisibility(View.VISIBLE);
        });
        binding.sudokuView.setTouchMoveChessboard((x, y) -> {
            // x y 是相对父亲的坐标
            boolean chooseDrag = (x > cancelArea.left && x < cancelArea.right && y > cancelArea.top && y < cancelArea.bottom);
            binding.cancelArea.setChooseState(chooseDrag);
        });
        binding.sudokuView.setTouchUpChessboard((tag, from) -> {
            binding.inputLayout.setVisibility(View.VISIBLE);
            binding.cancelArea.setVisibility(View.INVISIBLE);
            binding.cancelArea.setChooseState(false);
            // Logged on every touch-up, whether or not the drag ended over the cancel area.
            NonogramPuzzleAnalyze.getInstance().logShareEvent(from,tag,"void","cancel");
        });

        // Both the small top button and the full pause overlay toggle pause.
        binding.mainTopPauseFl.setOnClickListener(view -> togglePause());
        binding.mainPauseFl.setOnClickListener(view -> togglePause());
        // debug用户组
        if (AppInfo.isDebugMode()) {
            binding.debugShowUserGroup.setVisibility(View.VISIBLE);
        }

        // Board headers stay hidden until the puzzle info observer enables them, either at once or
        // after the challenge dialog closes.
        binding.sudokuView.setIsAllowDrawHead(false);

    }

    private void computeCheckerboardCenter(int[] checkerboardCenter) {
        // Writes the grid center in window coordinates into the two-slot array. Float sizes are
        // cast to int and then halved with integer division. Example: grid at (40, 300), size
        // 601×601 gives center (340, 600).
        int[] location = binding.sudokuView.getCheckerboardInWindow();
        RectF windowRect = binding.sudokuView.getCheckerboardRect();
        int width = (int) (windowRect.right - windowRect.left);
        int height = (int) (windowRect.bottom - windowRect.top);
        checkerboardCenter[0] = location[0] + width / 2;
        checkerboardCenter[1] = location[1] + height / 2;
    }

    /**
     * 是行动关卡时需要调用
     * 播放棋盘淡入动画
     */
    private void fadeInChessboard() {
        // Made visible before the fade so the 0.3-to-1 alpha animation over 500 ms can be seen.
        binding.sudokuView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.sudokuView, "alpha", 0.3f, 1);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * 播放游戏开始动画
     */
    private void playEntranceAnimation() {
        // The views are made visible first and then faded from alpha 0. The set's 400 ms duration
        // applies to all four animators, which start together.
        binding.inputLayout.setVisibility(View.VISIBLE);
        binding.mainTopPauseFl.setVisibility(View.VISIBLE);
        binding.topStateLL.setVisibility(View.VISIBLE);
        binding.sudokuView.fadeInHeadDrawables();
        ObjectAnimator animatorBtn = ObjectAnimator.ofFloat(binding.inputLayout, "alpha", 0, 1);
        // 暂停
        ObjectAnimator animatorPause = ObjectAnimator.ofFloat(binding.mainTopPauseFl, "alpha", 0, 1);
        ObjectAnimator animatorDifficulty = ObjectAnimator.ofFloat(binding.mainDifficultyTv, "alpha", 0, 1);

        // 标题栏
        ObjectAnimator animatorTitle = ObjectAnimator.ofFloat(binding.topStateLL, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorBtn, animatorPause, animatorDifficulty, animatorTitle);
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    /**
     * 显示行动关卡提示框
     */
    private static class ChallengeHelper {
        /**
         * Back reference used to reach gameController and to pass the activity as the dialog's
         * context.
         */
        private final MainActivity activity;

        /**
         * Shows the intro at most once per PuzzleInfo. The flag is set before showing, and a later
         * call runs onDismiss at once so the entrance animation still plays. The timer stays
         * paused with code 4 while the dialog is open and is released after onDismiss runs.
         */
        private void showChallengeDialog(GameViewModel.PuzzleInfo puzzleInfo, int[] position, Callback onDismiss) {
            if (puzzleInfo.isShown()) {
                if (onDismiss != null) {
                    onDismiss.invoke();
                }
                return;
            } else {
                puzzleInfo.setShown(true);
            }
            // 暂停计时器
            activity.gameController.pauseGame(4, true);

            NewGameInfoDialog dialog = new NewGameInfoDialog(activity, puzzleInfo.getCompleteRate(), position);
            dialog.setOnDismissListener(dialog1 -> {
                if (onDismiss != null) {
                    onDismiss.invoke();
                }
                activity.gameController.pauseGame(4, false);
            });
            dialog.show();
        }

        /**
         * Private, so only the enclosing activity can build it.
         */
        private ChallengeHelper(MainActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Creates the control, starts observing settings, selects input 2, resolves the launch
     * message, then registers the win and exit listeners and every LiveData observer. Returning
     * early after a finished game leaves all of them unregistered.
     */
    @SuppressLint("SetTextI18n")
    private void setupObservers(Bundle savedInstanceState) {
        nonogramControl = gameController.createControl(binding.sudokuView);
        gameController.observeSettings(this);
        binding.inputLayout.selectInput(2);
        MainMsg msg = null;
        // If the previous instance had played a win or reached death, the activity goes home and
        // finishes instead of resuming. An exception while reading is printed, and the intent's
        // message is used instead.
        if (savedInstanceState != null) {
            try {
                msg = (MainMsg) savedInstanceState.getSerializable("saveMsg");
                // 胜利或死亡后被重建，不再回到游戏页面
                // 胜利动画
                boolean isWinPlayAnim = savedInstanceState.getBoolean("isWinPlayAnim", false);
                // 死亡
                boolean isGameDeath = savedInstanceState.getBoolean("isGameDeath", false);
                if (isWinPlayAnim || isGameDeath) {
                    HomeActivity.start(this, "play_win_state_finish");
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A saved message takes precedence over the intent's. The ad origin always comes from the
        // intent.
        handleIntentMsg(msg == null ? MainRouter.getMainMsg(getIntent()) : msg, MainRouter.getAdFrom(getIntent()));

        gameController.setWinListener(winCallback);
        binding.sudokuView.setSudokuRecord(nonogramControl.getHistory());
        // 设置失败监听
        gameController.setExitListener(() -> {
            // When play is restricted, the reminder dialog handles the exit and no fail dialog is
            // shown.
            if (checkAntiAddiction()) {
                return;
            }

            // Touches stay blocked until the fail dialog is up. Classic mode shows it at once,
            // while other modes wait 1333 ms (1000 + 333).
            inputBlocked = true;
            if (binding.sudokuView.isClassicMode()) {
                showFailDialog();
                inputBlocked = false;
            } else {
                DelayUtils.postDelayed(() -> {
                    showFailDialog();
                    inputBlocked = false;
                }, 1000 + 333);
            }

        });

        // The smart hint availability flag only drives the hint icon.
        gameController.getSmartHintLiveData().observe(this, this::updateHintIcon);

        // 更新界面的state
        gameController.getGameStateLiveData().observe(this, gameState -> {
            // isUpdating marks a one-time full refresh after a game is loaded. It is cleared right
            // away, so later emissions only update the mistakes and the timer.
            GameData gameData = nonogramControl.getGameData();
            if (gameState.isUpdating()) {
                // 根据game状态来决定展示
                binding.inputLayout.selectInput(2);
                // 更新按钮初始状态
                binding.inputLayout.setUndoViewState(nonogramControl.getHistory().canUndo());
                gameState.setUpdating(false);
                // main difficulty
                updateTitle(gameState);
                // The result is not used here. A restricted user gets the reminder dialog, which
                // finishes the activity.
                checkAntiAddiction();
                if (gameState.isDc()) {
                    dcDateTime = gameState.getDcDate();
                }

                // 游戏模式
                if (gameState.isClassicMode()) {
                    // 经典模式
                    binding.inputLayout.setUndoVisible(true);
                    binding.classicModeLayoutLL.setVisibility(View.VISIBLE);
                    binding.classicModeLayoutLL.setCount(String.valueOf(gameState.getClassicFillCount()), String.valueOf(gameState.getShouldFillCount()), gameState.isFailed());
                    binding.mistakeLayoutLL.setVisibility(View.GONE);
                } else {
                    // 普通模式
                    binding.inputLayout.setUndoVisible(false);
                    binding.classicModeLayoutLL.setVisibility(View.GONE);
                    binding.mistakeLayoutLL.setVisibility(View.VISIBLE);
                }
                // Record statics are reset only for a new or restarted game, not for a resumed
                // one.
                if (gameState.getAction() == NonogramControl.Action.NEW_GAME || gameState.getAction() == NonogramControl.Action.RESTART_GAME) {
                    BaseRecordHandler.reset();
                }

                if (gameRecorder != null && gameData != null) {
                    // Posted so the root has its measured size. The record is saved with the root
                    // size, the screen density, the status bar height and whether the game was
                    // resumed.
                    binding.getRoot().post(() -> {
                        int boxWidth = binding.getRoot().getWidth();
                        int boxHeight = binding.getRoot().getHeight();
                        // 复盘
                        boolean isResume = gameState.getAction() == NonogramControl.Action.RESUME_GAME;
                        int screenDensity = RecordManager.Companion.getInstance().getScreenDensity(this);
                        gameRecorder.saveRecord(gameData, isResume, boxWidth, boxHeight, screenDensity, statusBarHeight);
                    });
                }

                if (AppInfo.isDebugMode()) {
                    binding.debugInfo.setVisibility(View.VISIBLE);
                    binding.debugDiffText.setText("难度：" + gameState.getTitle());
                    if (gameData != null) {
                        binding.debugQuestionIdText.setText("题目id：" + gameData.getQuestionId());
                    }
                }

                updateCursorSwitch(gameState.isCursorMode());
                binding.cursorView.setCursorLastLocation(gameState.getCursorLocation());
                // 更新hintIcon
                updateHintIcon(gameController.getSmartHintLiveData().getValue());

                if (gameRecorder != null) {
                    gameRecorder.bindCompleteView(binding.debugShowUserTime, binding.debugWin);
                }
                // The difficulty label is hidden only for normal games that are not replays.
                if (gameData != null && gameData.getGameType() == GameType.NORMAL && !gameData.isReply()) {
                    // 普通游戏
                    binding.mainDifficultyTv.setVisibility(View.INVISIBLE);
                } else {
                    binding.mainDifficultyTv.setVisibility(View.VISIBLE);
                }

                // 首次填充提示：高亮一行或一列并播放手指动画
                if (gameData != null && gameData.getGameType() == GameType.NORMAL && !AppConfig.INSTANCE.isUpgradeBelow(AppConfig.VERSION_1_3_21_CODE) && !KvStore.getInstance().getBoolean("key_is_have_fill", false)) {
                    Pair<Integer, Boolean> pair = nonogramControl.findFirstFullLine();
                    if (pair != null && nonogramControl.getGameData() != null) {
                        binding.sudokuView.post(() -> {
                            if (fillAnimatorSet == null) {
                                fillAnimatorSet = new AnimatorSet();
                            }
                            // Pair.first is the line index passed as scale, and Pair.second
                            // chooses a column (true) or a row.
                            boolean vertical = pair.second;
                            int scale = pair.first;
                            ValueAnimator blinkAni = binding.sudokuView.startHighlight(vertical, scale);
                            RectF boundRect = binding.sudokuView.getHighlightRect(vertical, scale);
                            // Without a highlight rectangle, no finger animation or first-fill
                            // callback is set up.
                            if (boundRect == null) {
                                return;
                            }
                            ObjectAnimator hiddenFill = createCellFillAnimator(vertical, boundRect);
                            binding.sudokuView.setFirstFillCallback(() -> {
                                // The first fill stores the flag so the tutorial never repeats,
                                // and stops the running animation.
                                KvStore.getInstance().putBoolean("key_is_have_fill", true);
                                if (fillAnimatorSet != null && fillAnimatorSet.isRunning()) {
                                    fillAnimatorSet.cancel();
                                }
                            });
                            fillAnimatorSet.playTogether(blinkAni, hiddenFill);
                            fillAnimatorSet.start();
                        });
                    }
                }
            }

            // 错误记录
            if (!gameState.isClassicMode()) {
                // Classic mode has no mistake counter. The locked flag is cleared after every
                // emission, so a lock affects only one update.
                binding.mistakeLayoutLL.updateMistakes(gameState.getCount(), gameState.isLocked());
            }

            gameState.setLocked(false);
            String countStr = gameState.getTimeText();
            // Empty time text leaves the previous text on screen.
            if (!TextUtils.isEmpty(countStr)) {
                binding.mainTimeTv.setText(countStr);
            }

        });

        gameController.getHintCountLiveData().observe(this, count -> {
            binding.inputLayout.setHintCount(count);

            // With no hints left, the ad dispatcher is refreshed so the button can switch to its
            // ad state.
            if (count <= 0) {
                AdHelper.getDispatcher().refreshState();
            }
        });

        gameController.getPuzzleInfoLiveData().observe(this, (populated) -> {
            // Challenge puzzles wait for the board's layout-finished signal. Then the board fades
            // in, the intro is anchored at the grid center, and headers and the entrance animation
            // follow only after the dialog closes. removeObservers keeps a single layout observer
            // per emission.
            if (populated != null && populated.getType() == GameType.CHALLENGE) {
                if (challengeHelper != null) {
                    binding.sudokuView.getIsLayoutFinishLiveData().removeObservers(this);
                    binding.sudokuView.getIsLayoutFinishLiveData().observe(this, (isLayoutFinish) -> {
                        if (isLayoutFinish == null || !isLayoutFinish) {
                            return;
                        }
                        if (populated.isShown()) {
                            return;
                        }
                        int[] pos = new int[2];
                        computeCheckerboardCenter(pos);
                        fadeInChessboard();
                        challengeHelper.showChallengeDialog(populated, pos, () -> {
                            binding.sudokuView.setIsAllowDrawHead(true);
                            // 播放入场动画
                            playEntranceAnimation();
                        });
                    });
                } else {
                    binding.sudokuView.setIsAllowDrawHead(true);
                }
            } else {
                // Non-challenge puzzle info shows the controls at once. The pause button is made
                // visible here only when the loaded game itself is a challenge.
                binding.inputLayout.setVisibility(View.VISIBLE);
                binding.topStateLL.setVisibility(View.VISIBLE);

                binding.sudokuView.setIsAllowDrawHead(true);

                GameData gameData = nonogramControl.getGameData();
                if (gameData != null && gameData.getGameType() == GameType.CHALLENGE) {
                    binding.mainTopPauseFl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Try again sits on the negative button and re-clicks the hint button, running the whole hint
     * flow again, including the ad request.
     */
    private void showConnectFailDialog() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitleRes(R.string.oops);
        messageDialog.setMessageRes(R.string.connect_fail_tip);
        messageDialog.setNegativeButton(R.string.try_again, dialog -> {
            binding.inputLayout.clickHint();
            dialog.dismiss();
        });
        messageDialog.setPositiveButton(R.string.cancel, DialogInterface::dismiss);
        messageDialog.show();
    }

    private boolean isSmallBoard() {
        GameData gameData = nonogramControl.getGameData();
        if (gameData == null) {
            return false;
        }
        // Both dimensions must be under 15. Example: 10×10 is small, 10×15 is not. No game means
        // false.
        return gameData.getColCount() < 15 && gameData.getRowCount() < 15;
    }

    private void showWinAnimation(GameWin gameWin) {
        // Marks the win for saved state, plays the sound, blocks input for good and fades the
        // gradient overlay in over 1500 ms before the question is checked.
        winPlayed = true;
        SoundUtil.play(SoundUtil.SoundType.SOUND_WIN);
        GradientDrawable gd = new GradientDrawable();
        gd.setColors(new int[]{ThemeManager.getInstance().getColor(R.attr.newGameResultTopColor), ThemeManager.getInstance().getColor(R.attr.newGameResultBottomColor)});
        inputBlocked = true;
        // win 动画
        binding.winGameAnimFl.setAlpha(0f);
        binding.winGameAnimFl.setBackground(gd);

        binding.winGameAnimFl.setVisibility(View.VISIBLE);
        ValueAnimator alphaValuAni = ValueAnimator.ofFloat(0, 1f);
        alphaValuAni.setDuration(1500);
        alphaValuAni.addUpdateListener(animation -> binding.winGameAnimFl.setAlpha((Float) animation.getAnimatedValue()));
        alphaValuAni.start();
        binding.gameWinBlueView.setAlpha(0);
        binding.gameWinAnimView.setVisibility(View.VISIBLE);
        QuestionBean questionBean = gameWin.getQuestionBean();
        // A missing question or missing colors is reported, and the game leaves for home without
        // the animation.
        if (questionBean == null) {
            CrashReporter.getInstance().recordError(new Throwable("questionBean is null"));
            exitToHome();
            return;
        }
        if (questionBean.getColors() == null) {
            CrashReporter.getInstance().recordError(new Throwable("questionBean.getColors is null"));
            exitToHome();
            return;
        }
        binding.gameWinAnimView.loadQuestion(questionBean, true);
        // After the ripple, the blue layer fades in over 500 ms after a 40 ms delay.
        // MainActivityWinAnimListener receives the win. If the activity is paused at that moment,
        // onResume starts the animator instead.
        binding.gameWinAnimView.playRipple(gameWin.getStepCount(), gameWin.getCostTime(), () -> {
            binding.gameWinBlueView.setBackground(gd);
            binding.gameWinBlueView.setAlpha(0);
            winAnimator = ObjectAnimator.ofFloat(binding.gameWinBlueView, View.ALPHA.getName(),
                    0f, 1f);
            winAnimator.addListener(new MainActivityWinAnimListener(this, gameWin));
            winAnimator.setDuration(500);
            winAnimator.setStartDelay(40);
            if (resumed) {
                winAnimator.start();
            }
        });
    }

    /*
     *  game的额外动画是否正在进行中
     * */
    private boolean isOverlayShowing() {
        // An active replay overlay means the record handler reports enabled. With no handler the
        // answer is false.
        if (gameRecorder == null) {
            return false;
        }
        return gameRecorder.isEnabled();
    }

    /**
     * Always unpauses first. A null message sends the user home without finishing this activity.
     * Each non-null message increments AbstractGameDialog.sharedCounter, even a message of a type
     * neither branch handles.
     */
    private void handleLaunchMsg(MainMsg msg) {
        // 继续游戏
        gameController.setPaused(false);
        if (msg == null) {
            // 返回主页
            HomeRouter.startHome(this, HomeBackMsg.createBackHomeMsg("game_scr"));
            return;
        }
        AbstractGameDialog.sharedCounter ++;
        if (msg instanceof BeginGameMsg) {
            BeginGameMsg beginGameMsg = (BeginGameMsg) msg;
            NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("game_scr", beginGameMsg.getFrom());
            // If starting the game fails, the user goes home and this activity finishes.
            ValueCallback<Boolean> errorCallback = errorState -> {
                // 返回主页
                HomeRouter.startHome(this, HomeBackMsg.createBackHomeMsg("game_scr"));
                finish();
            };
            // The message's origin string is also used as the control's puzzle id, before start or
            // restart.
            nonogramControl.setPuzzleId(beginGameMsg.getFrom());
            gameController.startGame(beginGameMsg, errorCallback);
        } else if (msg instanceof RestartGameMsg) {
            RestartGameMsg restartGameMsg = (RestartGameMsg) msg;
            NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("game_scr", restartGameMsg.getFrom());
            nonogramControl.setPuzzleId(restartGameMsg.getFrom());
            gameController.restartGame();
        }
    }

    /**
     * Null messages are ignored. With no ad origin the game just launches, and a game resumed from
     * this activity's saved state also skips the interstitial.
     */
    private void handleIntentMsg(MainMsg msg, String adFrom) {
        if (msg == null) {
            return;
        }

        // adFrom为空，说明是正常的打开
        if (TextUtils.isEmpty(adFrom)) {
            handleLaunchMsg(msg);
            return;
        }

        // 从保存状态恢复的游戏，不展示广告
        if (msg instanceof BeginGameMsg) {
            BeginGameMsg gameMsg = (BeginGameMsg) msg;
            if (gameMsg.isResume() && "main_save_instance_state".equals(gameMsg.getFrom())) {
                handleLaunchMsg(msg);
                return;
            }
        }

        // The game launches first, then an interstitial is attempted for the given ad origin.
        handleLaunchMsg(msg);

        AdHelper.tryShowInterstitial(this, AdHelper.interstitialPlacement, adFrom, false, new AdEventCallback());
    }

    /**
     * 检查防沉迷
     */
    private boolean checkAntiAddiction() {
        // Returns true when play is restricted. Closing the reminder finishes this activity.
        if (AntiAddictionManager.getInstance().isRestricted(this)) {
            AntiAddictionManager.getInstance().showReminderDialog(this, this::finish);
            return true;
        }

        return false;
    }

    /**
     * 获取hint
     */
    private void requestRewardAd(Callback onFinishAction) {
        // The follow-up action runs only from onAdRewarded, not when an ad fails or closes early.
        AdEventCallback callback = new AdEventCallback() {
            @Override
            public void onAdRewarded(String placement) {
                super.onAdRewarded(placement);

                if (onFinishAction != null) {
                    onFinishAction.invoke();
                }
            }
        };
        boolean validAd = AdHelper.showRewardedAd(AdHelper.hintPlacement, "click_hint", callback);
        // The connection dialog appears only when no ad was shown and ads are reported
        // unavailable. An unshown ad while available shows nothing.
        if (!validAd && !AdAvailability.isAvailableFor(this)) {
            showConnectFailDialog();
        }
    }

    /**
     * 主题变化时刷新颜色
     */
    private void applyTheme() {
        // colors[2] is R.attr.mainTopColor and tints all five top icons. This method reads the
        // control's history, so it must run after setupObservers.
        ImageView[] imgViews = {binding.backIconIv, binding.subscribeIv, binding.settingIcon, binding.themeIcon, binding.guideIcon};
        ThemeManager mgr = ThemeManager.getInstance();
        int colors[] = mgr.getColors(new int[]{
                R.attr.commonColor, R.attr.dcReminderColor, R.attr.mainTopColor, R.attr.commonBtnColor, R.attr.commonBtnTextColor
        });
        ThemeManager.getInstance().setImagesTint(imgViews, colors[2], false);
        int mainTimeColor = ThemeManager.getInstance().getColor(R.attr.commonTitleColor2);
        binding.mainTopPauseBgIv.setColorFilter(ThemeManager.getInstance().getColor(R.attr.gamePageStopBgColor), PorterDuff.Mode.SRC_IN);
        binding.mainTopPauseIv.setColorFilter(ThemeManager.getInstance().getColor(R.attr.gamePageStopIconColor), PorterDuff.Mode.SRC_IN);
        binding.mainTimeTv.setTextColor(mainTimeColor);
        binding.mainDifficultyTv.setTextColor(mainTimeColor);
        binding.classicModeLayoutLL.applyTheme();
        binding.actRoot.setBackgroundColor(ThemeManager.getInstance().getColor(R.attr.gamePageBgColor));
        if (smartHintView != null) {
            NonogramSmartHintView hintView = smartHintView.findViewById(R.id.smartHintView);
            hintView.updatePaintColors();
        }
        binding.mainPauseBg.setColorFilter(ThemeManager.getInstance().getColor(R.attr.mainStopIconBgColor), PorterDuff.Mode.SRC_IN);
        binding.mainPauseIv.setColorFilter(ThemeManager.getInstance().getColor(R.attr.mainStopIconColor), PorterDuff.Mode.SRC_IN);
        binding.inputLayout.setUndoViewState(nonogramControl.getHistory().canUndo());

        // cursor 图片变化
        applyCursorColors();
    }

    /**
     * Game types other than DC, NORMAL and ACTIVE leave the title as it was. For normal games the
     * level number is shown unless the game is a replay or no game is loaded, in which case the
     * app name is used.
     */
    @SuppressLint("SetTextI18n")
    private void updateTitle(GameViewModel.GameState gameState) {
        if (gameState.getGameType() == GameType.DC) {
            binding.titleTv.setText(R.string.dc);
            binding.mainDifficultyTv.setText("");
        } else if (gameState.getGameType() == GameType.NORMAL) {
            GameData gameData = nonogramControl.getGameData();
            if (gameData != null && !gameData.isReply()) {
                binding.titleTv.setText(getString(R.string.level) + " " + LevelProgress.getInstance().getLevel());
            } else {
                binding.titleTv.setText(R.string.appname);
            }
            binding.mainDifficultyTv.setText(gameState.getTitle());
        } else if (gameState.getGameType() == GameType.ACTIVE) {
            binding.titleTv.setText(getString(R.string.active));
            binding.mainDifficultyTv.setText(gameState.getTitle());
        }
    }

    @Override
    public void onThemeChanged(SudokuTheme theme) {
        // The title color is set only here, not in applyTheme.
        int colorMainTop = ThemeManager.getInstance().getColor(R.attr.mainTopColor);
        binding.titleTv.setTextColor(colorMainTop);
        binding.cursorView.applyTheme(theme);
        applyTheme();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The record handler sees every event, including those blocked while input is locked.
        if (gameRecorder != null) {
            gameRecorder.onTouch(ev);
        }
        if (inputBlocked) {
            // 拦截他下面的事件
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Prefers the decor view's top padding. If that is zero, it falls back to the cutout
        // height and pads the root itself. Example: padding 0, cutout 88 px gives statusBarHeight
        // 88 and a root top padding of 88. If both are zero it stays 0.
        int statusBarHeight = getWindow().getDecorView().getPaddingTop();
        if (statusBarHeight > 0) {
            this.statusBarHeight = statusBarHeight;
            return;
        }
        statusBarHeight = WindowUtil.getTopCutoutHeight(getWindow().getDecorView());
        this.statusBarHeight = statusBarHeight;
        if (statusBarHeight <= 0) {
            return;
        }
        binding.actRoot.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the hint sequence reports finished and while the replay overlay is
        // showing.
        if (HintSequenceManager.getInstance().isFinished()) {
            return;
        }
        if (isOverlayShowing()) {
            return;
        }
        GameData gameData = nonogramControl.getGameData();
        if (gameData == null) {
            exitToHome();
            return;
        }
        // Active games finish this activity. A jigsaw activity is then reopened with the game's
        // ids. An unknown activity id falls back to exitToHome, and replays simply finish.
        if (gameData.isActive()) {
            AbstractActiveManager activeManager = ActiveManager.getInstance().getActive(nonogramControl.getGameData().getActiveId());
            if (activeManager != null) {
                finish();
                if (activeManager.getType() == ActiveType.JIGSAW) {
                    // jigsaw
                    ActiveJigsawActivity.launch(this, ActiveJigsawBean.EnterActiveType.FROM_BACK_GAME, gameData.getActiveId(), gameData.getActiveShardId(), "game_scr");
                }
            } else {
                exitToHome();
            }
        } else if (gameData.isReply()) {
            finish();
        } else {
            exitToHome();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 主视图结构
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Injects gameController. It must run before initListeners, which calls the view model
        // directly.
        App.getInstance().getSdk().plus(new ViewModelModule(this)).inject(this);

        if (binding == null) {
            backToHome();
            return;
        }
        ThemeManager.getInstance().addListener(this);
        // reset HintSequenceManager instance
        HintSequenceManager.resetInstance();
        // analyze
        NonogramPuzzleAnalyze.getInstance().logMonitorOnce(2);
        // 复盘
        gameRecorder = RecordFactory.createRecord(this, "MainRecord");
        // 广告
        initBannerAd();
        // Listeners first, observers second: setupObservers relies on challengeHelper and on the
        // callbacks already installed.
        initListeners();
        // 监听数据
        setupObservers(savedInstanceState);
        // 变成vip的状态监听
        observeSubscription();
        applyTheme();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the theme listener, the view model listeners, the tutorial animation and the
        // ad callback, then saves the game if one is loaded and flushes the record handler.
        ThemeManager.getInstance().removeListener(this);
        super.onDestroy();
        if (gameController != null) {
            gameController.setWinListener(null);
            gameController.setExitListener(null);
        }
        if (fillAnimatorSet != null && fillAnimatorSet.isRunning()) {
            fillAnimatorSet.cancel();
        }
        // 设置辅助元素
        binding.sudokuView.setTempDrawXList(null);

        // 去除广告回调
        AdHelper.addAdCallback(AdHelper.mainPagePlacement, null);

        // 保存游戏
        GameData gameData = nonogramControl.getGameData();
        if (gameData != null) {
            gameController.saveGame(gameData);
        }
        if (gameRecorder != null) {
            gameRecorder.flush();
        }
        HintSequenceManager.getInstance().setListener(null);
        binding.adBanner.removeAllViews();
        SdkInfo.releasePlacement(AdHelper.mainPagePlacement);

        NonogramPuzzleAnalyze.getInstance().setGameData(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity takes the same launch path as onCreate, without any saved state.
        MainMsg msg = MainRouter.getMainMsg(intent);
        String adFrom = MainRouter.getAdFrom(intent);
        handleIntentMsg(msg, adFrom);
    }

    @Override
    protected void onPause() {
        // The cursor is written into the game data before progress is saved, so the saved progress
        // includes it.
        updateCursorFromControl();
        gameController.saveCurrentProgress();
        super.onPause();
        // 暂停
        setPauseState(1, true);
        // 广告
        AdHelper.preloadAd(AdHelper.mainPagePlacement);
        resumed = false;
        // 数独复盘
        if (gameRecorder != null) {
            gameRecorder.resume();
        }
        // Holds the win fade while the activity is in the background.
        if (winAnimator != null) {
            winAnimator.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setPauseState(1, false);
        // The banner is skipped while the replay overlay is active.
        if (gameRecorder == null || !gameRecorder.isEnabled()) {
            AdHelper.showBanner(AdHelper.mainPagePlacement, binding.adBanner);
        }
        AdHelper.getDispatcher().refreshState();
        resumed = true;
        if (gameRecorder != null) {
            gameRecorder.saveQuestionId(nonogramControl);
        }

        // Resumes a fade paused in onPause, or starts one whose ripple finished while the activity
        // was paused.
        if (winAnimator != null) {
            if (winAnimator.isStarted()) {
                winAnimator.resume();
            } else {
                winAnimator.start();
            }
        }
    }

    /**
     * 保存进度
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // A missing, empty or finished game stores no resume message, only the win and death flags
        // that send a recreated activity home. A live game saves progress and stores a resume
        // BeginGameMsg marked with the main_save_instance_state origin, which handleIntentMsg uses
        // to skip the interstitial.
        super.onSaveInstanceState(outState);
        GameData gameData = nonogramControl.getGameData();
        if (gameData == null || gameData.isEmpty() || gameData.isGameFinished()) {
            outState.remove("saveMsg");
            outState.putBoolean("isWinPlayAnim", winPlayed);
            if (gameData != null) {
                outState.putBoolean("isGameDeath", gameData.isDeath());
            }
        } else {
            gameController.saveCurrentProgress();
            outState.putBoolean("isWinPlayAnim", winPlayed);
            GameType type = gameData.getGameType();
            String dcDate = gameData.getDcDate();
            DateTime dateTime = null;
            // Only DC games carry a date, parsed from the stored string.
            if (type == GameType.DC) {
                dateTime = DateUtils.parseDefaultDate(dcDate);
            }
            MainMsg msg = BeginGameMsg.newBuilder().setGameType(type).setDate(dateTime)
                    .setResume(true).setFrom("main_save_instance_state")
                    .setActiveId(gameData.getActiveId())
                    .setActiveSubclassId(gameData.getActiveShardId()).build();
            outState.putSerializable("saveMsg", msg);
        }
    }

    private void exitToHome() {
        // The home message depends on the game type, and DC returns carry the saved date. A type
        // with no message returns without starting home and without finishing. A missing game
        // finishes without starting home.
        GameData gameData = nonogramControl.getGameData();
        if (gameData != null) {
            HomeBackMsg msg = null;
            if (gameData.getGameType() == GameType.NORMAL) {
                msg = HomeBackMsg.createBackHomeMsg("game_scr");
            } else if (gameData.getGameType() == GameType.DC) {
                HomeDcArguments arguments = new HomeDcArguments();
                arguments.setDateTime(dcDateTime).setFirstWin(false).setWin(false);
                msg = HomeBackMsg.createBackDcMsg("from_dc_back");
                msg.setArguments(arguments);
            } else if (gameData.getGameType() == GameType.CHALLENGE) {
                msg = HomeBackMsg.createBackChallengeMsg("game_scr");
            }
            if (msg == null) {
                return;
            }
            HomeRouter.startHome(this, msg);
        }
        finish();
    }

    private void backToHome() {
        // 返回主页
        HomeRouter.startHome(this, HomeBackMsg.createBackHomeMsg("game_scr"));
        finish();
    }

    private void togglePause() {
        // Without a FlagTracker module the button does nothing. Its hasFlags result selects resume
        // (hide the overlay) or pause (show it), both using code 2.
        FlagTracker tracker = nonogramControl.findModule(FlagTracker.class);
        if (tracker == null) {
            return;
        }
        if (tracker.hasFlags()) {
            // 继续
            setPauseState(2, false);
            binding.mainPauseFl.setVisibility(View.INVISIBLE);
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("resume","pause_scr");
        } else {
            // 暂停
            setPauseState(2, true);
            binding.mainPauseFl.setVisibility(View.VISIBLE);
            NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("pause_scr","game_scr");
        }
    }

    private void setPauseState(int code, boolean isPause) {
        // Forwards a pause source code with its state. This screen uses 1 for the lifecycle, 2 for
        // the pause button and 4 for the challenge intro.
        gameController.pauseGame(code, isPause);
    }

    /*
     * 初始化banner
     */
    private void initBannerAd(){
        // The banner container draws in a software layer. The shown-callback set here is removed
        // in onDestroy by passing null.
        AdHelper.onActivityResumed(this);
        binding.adBanner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        AdHelper.addAdCallback(AdHelper.mainPagePlacement, new AdEventCallback(){
            @Override
            public void onAdShown(String placement) {
                super.onAdShown(placement);
                NonogramPuzzleAnalyze.getInstance().logFailureEvent("banner","game_scr");
            }
        });
    }

    /*
     * 提示 手指点击动画
     * */
    private ObjectAnimator createCellFillAnimator(Boolean isY, RectF boundRect) {
        // Places the finger at the center of the highlight's first cell and pulses it to the last
        // cell's center. A true flag moves along x, a false flag along y. Example: cell 60,
        // highlight left 100, top 200, right 400, board at (20, 300) gives start (150, 530) and
        // endX 390.
        int[] location = new int[2];
        binding.sudokuView.getLocationInWindow(location);
        float cellSize = binding.sudokuView.getCellSize();
        /*
        * 单个cell 尺寸的一半
        * */
        float cell2Size = cellSize / 2f;

        float x = boundRect.left + cell2Size + location[0];
        float y = boundRect.top + cell2Size + location[1];
        // animation
        binding.fingerTipIv.setTranslationX(x);
        binding.fingerTipIv.setTranslationY(y);
        binding.fingerTipIv.setVisibility(View.VISIBLE);

        if (isY) {
            float endX = boundRect.right - cell2Size + location[0];
            return AnimationUtils.pulseProperty(binding.fingerTipIv, x, endX, View.TRANSLATION_X.getName());
        } else {
            float endY = boundRect.bottom - cell2Size + location[1];
            return AnimationUtils.pulseProperty(binding.fingerTipIv, y, endY, View.TRANSLATION_Y.getName());
        }
    }

    private void observeSubscription() {
        // Becoming VIP resets the hint button and releases ads. Losing VIP does nothing here.
        SubscriptionManager.getInstance()
                .getVipState()
                .observe(this, isVip -> {
                    if (isVip) {
                        binding.inputLayout.resetHint();
                        AdHelper.releaseAds();
                    }
                });
    }


    private void updateCursorFromControl() {
        // Returns early when the control has not been created yet.
        if (nonogramControl == null) {
            return;
        }
        // 保存cursor
        binding.cursorView.saveCursorLocation(nonogramControl.getGameData());
    }

    private void updateCancelViewRect() {
        // Same computation as the one in initListeners, but it writes into the board view's
        // current rectangle, and does nothing when the board has none.
        binding.cancelArea.post(() -> {
            Rect rect = binding.sudokuView.getCancelViewRect();
            if (rect == null) {
                return;
            }
            int[] parentPosition = new int[2];
            binding.sudokuView.getLocationOnScreen(parentPosition);
            int[] childPosition = new int[2];
            binding.cancelArea.getLocationOnScreen(childPosition);
            int left = childPosition[0] - parentPosition[0];
            int top = childPosition[1] - parentPosition[1];
            int right = left + binding.cancelArea.getWidth();
            int bottom = top + binding.cancelArea.getHeight();
            rect.set(left, top, right, bottom);
            binding.sudokuView.setCancelViewRect(rect);
        });
    }

    private void updateCursorSwitch(boolean cursor) {
        // The visibility of cursorOn is the mode state read by the click listener and by
        // applyCursorColors. The cast assumes the switch background is a GradientDrawable, which
        // is recolored in place.
        GradientDrawable gd = (GradientDrawable) binding.cursorSwitch.getBackground();
        if (cursor) {
            binding.cursorOn.setVisibility(View.VISIBLE);
            binding.cursorOff.setVisibility(View.INVISIBLE);
            gd.setColor(ThemeManager.getInstance().getColor(R.attr.switchBtnOnColor));
        } else {
            binding.cursorOn.setVisibility(View.INVISIBLE);
            binding.cursorOff.setVisibility(View.VISIBLE);
            gd.setColor(ThemeManager.getInstance().getColor(R.attr.switchBtnOffColor));
        }
        binding.cursorSwitch.setBackground(gd);
    }

    private void applyCursorColors() {
        // switch 颜色值
        // close
        GradientDrawable gradientDrawable = (GradientDrawable) binding.cursorOff.getBackground();
        // Both cursor icons share one background color and get separate tint colors. The switch
        // background follows whichever icon is visible.
        gradientDrawable.setColor(ThemeManager.getInstance().getColor(R.attr.cursorImageBgColor));
        binding.cursorOff.setBackground(gradientDrawable);
        binding.cursorOff.setColorFilter(ThemeManager.getInstance().getColor(R.attr.cursorOffImageColor), PorterDuff.Mode.SRC_IN);
        // open
        GradientDrawable cursorOnBg = (GradientDrawable) binding.cursorOn.getBackground();
        cursorOnBg.setColor(ThemeManager.getInstance().getColor(R.attr.cursorImageBgColor));
        binding.cursorOn.setBackground(cursorOnBg);
        binding.cursorOn.setColorFilter(ThemeManager.getInstance().getColor(R.attr.cursorOnImageColor), PorterDuff.Mode.SRC_IN);

        // background bg
        GradientDrawable cursorSwitchBg = (GradientDrawable) binding.cursorSwitch.getBackground();
        boolean isOn = binding.cursorOn.getVisibility() == View.VISIBLE;
        if (isOn) {
            cursorSwitchBg.setColor(ThemeManager.getInstance().getColor(R.attr.switchBtnOnColor));
        } else {
            cursorSwitchBg.setColor(ThemeManager.getInstance().getColor(R.attr.switchBtnOffColor));
        }
        binding.cursorSwitch.setBackground(cursorSwitchBg);
    }

    private void updateHintIcon(Boolean isHint) {
        // The smart hint icon shows only when the flag is true, the board is small and the mode is
        // not classic. A null flag counts as false.
        boolean smartHint = isHint != null && isHint;
        boolean smallBoard = isSmallBoard();
        // 经典模式 关闭
        boolean isClassicMode = nonogramControl.getGameData() != null && nonogramControl.getGameData().isClassicMode();
        binding.inputLayout.setHintIconIvState(smartHint && smallBoard && !isClassicMode);
    }

    /*
     * 更新cursor 位置
     * */
    private void updateCursorPosition() {
        // Passes the parent's window y so the overlay can place the cursor relative to the grid.
        // The game data may be null.
        GameData gameData = nonogramControl.getGameData();
        int[] rootLocation = new int[2];
        binding.sudokuParent.getLocationInWindow(rootLocation);
        binding.cursorView.showCursor(binding.sudokuView, gameData, binding.sudokuView.getCheckerboardRect(), rootLocation[1]);
    }

    /*
    view 相对棋盘右下角的位置布局
    **/
    private void positionViewBottomRight(int[] checkerboardInWindow, View targetView, int statusBar) {
        // The view's right edge sits dp_5 inside the board's right edge, and its top sits dp_5
        // below the board's bottom, with the status bar removed.
        int width = binding.sudokuView.getWidth();
        targetView.setTranslationX(checkerboardInWindow[0] + width - targetView.getWidth() - WindowUtil.dimenToPx(this, R.dimen.dp_5));
        targetView.setTranslationY(checkerboardInWindow[1] + binding.sudokuView.getHeight() - statusBar + WindowUtil.dimenToPx(this, R.dimen.dp_5));
    }

    private void positionStampView(int[] checkerboardInWindow, RectF windowRect) {
        // The win view is placed at the grid's window position and sized to the grid rectangle.
        // Unlike the other placements, no status bar height is subtracted here.
        binding.gameWinAnimView.setTranslationX(checkerboardInWindow[0]);
        binding.gameWinAnimView.setTranslationY(checkerboardInWindow[1]);
        ViewGroup.LayoutParams layoutParams = binding.gameWinAnimView.getLayoutParams();
        layoutParams.width = (int) windowRect.width();
        layoutParams.height = (int) windowRect.height();
        binding.gameWinAnimView.setLayoutParams(layoutParams);
    }


    /**
     * view相对checkerboard的位置布局(右上角对齐)
     **/
    private void positionViewTopRight(int[] checkerboardInWindow, View targetView, int statusBarHeight) {
        // Right-aligns the view with the board and places it directly above. Example: board x 40,
        // width 640, label 120 wide gives x 560; board y 400, label 50 tall, status bar 80 gives y
        // 270.
        int bWidth = binding.sudokuView.getWidth();
        targetView.setTranslationX(checkerboardInWindow[0] + bWidth - targetView.getWidth());
        int viewHeight = targetView.getHeight();
        targetView.setTranslationY(checkerboardInWindow[1] - viewHeight - statusBarHeight);
    }

    //显示智能提示
    private void showSmartHint() {
        // Does nothing once the sequence reports finished or when no game is loaded. If the finder
        // returns no hint, the board is only redrawn.
        if (HintSequenceManager.getInstance().isFinished()) {
            return;
        }
        GameData currentGameData = nonogramControl.getGameData();
        if (currentGameData == null) {
            return;
        }
        SmartHintFinder finder = new SmartHintFinder(nonogramControl.getBoard());
        SmartHintResult result = finder.findHint();
        if (result != null) {
            inflateSmartHint();
            if (smartHintView == null) {
                return;
            }
            smartHintView.setVisibility(View.VISIBLE);
            // A hint is requested from the view model only after one has been found and the
            // overlay is shown.
            gameController.requestHint();

            NonogramSmartHintView nonogramSmartHintView = smartHintView.findViewById(R.id.smartHintView);
            ConstraintLayout actRoot = smartHintView.findViewById(R.id.actRoot);
            TextView tipContent = smartHintView.findViewById(R.id.tipContent);
            ImageView tipImg = smartHintView.findViewById(R.id.tipImg);
            LinearLayout tipGroupLL = smartHintView.findViewById(R.id.tipGroupLL);

            tipImg.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonFilterColor), PorterDuff.Mode.MULTIPLY);

            GradientDrawable background = ((GradientDrawable) tipGroupLL.getBackground());
            background.setColor(ThemeManager.getInstance().getColor(R.attr.smarthintTextBgColor));
            tipGroupLL.setBackground(background);

            // The image list is built only while it is empty and then reused.
            if (hintImageViews == null || hintImageViews.size() == 0) {
                hintImageViews = new ArrayList<>();
                ImageView forth = smartHintView.findViewById(R.id.smartHintRightForthImg);
                ImageView third = smartHintView.findViewById(R.id.smartHintRightThirdImg);
                ImageView second = smartHintView.findViewById(R.id.smartHintRightSecondImg);
                ImageView first = smartHintView.findViewById(R.id.smartHintRightFirstImg);
                hintImageViews.add(first);
                hintImageViews.add(second);
                hintImageViews.add(third);
                hintImageViews.add(forth);
            }
            ImageView close = actRoot.findViewById(R.id.closeIv);
            close.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

            SmartHintState state = new SmartHintState();
            state.setHintLiveData(binding.sudokuView.getCellDrawGrid());
            state.setExtraCells(binding.sudokuView.getColHeadDrawableList());
            state.setHintView(nonogramSmartHintView);
            state.setResult(result);
            state.setHintCells(binding.sudokuView.getRowHeadDrawableList());
            nonogramSmartHintView.setCellFilled(currentGameData.getRowCount(), currentGameData.getColCount());
            // 是否需要画背景
            nonogramSmartHintView.setIsNeedDrawBg(false);

            HintSequenceManager hintSequenceManager = HintSequenceManager.getInstance();

            // When the sequence completes, the candidate marks are cleared, the overlay is hidden,
            // the hint is disarmed and the board's placeholder state is restored.
            hintSequenceManager.setListener(() -> {
                binding.sudokuView.setTempDrawXList(null);
                smartHintView.setVisibility(View.GONE);
                binding.inputLayout.setHintActive(false);
                binding.sudokuView.setPlaceHolderHintState(true);
                binding.sudokuView.invalidate();
            });
            // Close replays the current step rather than hiding the overlay, and opens
            // SmartHintDialog when isSmartHintShown is true.
            close.setOnClickListener(v -> {
                binding.sudokuView.setTempDrawXList(null);

                hintSequenceManager.replayCurrent();
                binding.inputLayout.setHintActive(false);
                binding.sudokuView.setPlaceHolderHintState(true);
                binding.sudokuView.invalidate();
                if (SmartHintDialog.isSmartHintShown()) {
                    SmartHintDialog dialog = new SmartHintDialog(this);
                    dialog.show();
                }
            });

            // The candidate cells are drawn first. The old steps are then cleared, and four steps
            // are added in order before start. The placeholder stays off while the sequence runs.
            binding.sudokuView.setTempDrawXList(result.getCellPairs());
            hintSequenceManager.clearSteps();
            hintSequenceManager.addStep(new Step1Hint(this, state, actRoot, tipContent, hintImageViews));
            hintSequenceManager.addStep(new Step2Hint(this, state, actRoot, tipContent, binding.sudokuView, hintImageViews));
            hintSequenceManager.addStep(new Step3Hint(this, state, actRoot, tipContent, binding.sudokuView, hintImageViews));
            hintSequenceManager.addStep(new Step4Hint(this, state, actRoot, tipContent, binding.sudokuView, hintImageViews));
            hintSequenceManager.start();

            binding.sudokuView.setPlaceHolderHintState(false);

            binding.sudokuView.invalidate();

        } else {
            binding.sudokuView.invalidate();
        }
    }

    private void showFailDialog() {
        // debug 下回放局不弹失败框
        if (AppInfo.isDebugMode() && RecordManager.Companion.getInstance().hasPendingRecords()) {
            // In debug builds with pending replay records, a toast replaces the fail dialog.
            Toast.makeText(this, "回放局用户死亡", Toast.LENGTH_LONG).show();
            return;
        }
        MistakeDialog mistakeDialog;
        // The dialog type follows the game: no game gives the plain dialog plus an error report,
        // classic mode gives ClassicDeathDialog, and other modes give MistakeDialog.
        GameData gameData = nonogramControl != null ? nonogramControl.getGameData() : null;
        if (gameData == null) {
            CrashReporter.getInstance().recordError(new Throwable("sudokuViewControl.getCurrentGameData() is null when <ShowFailDialog> is show"));
            mistakeDialog = new MistakeDialog(this);
        } else {
            if (gameData.isClassicMode()) {
                // 显示经典模式dialog
                mistakeDialog = new ClassicDeathDialog(this, gameData);
            } else {
                // 显示普通模式dialog
                mistakeDialog = new MistakeDialog(this, gameData);
            }
        }
        MistakeDialog finalMistakeDialog = mistakeDialog;
        // On timeout, a second-time game is started before the dialog is dismissed.
        mistakeDialog.setTimeoutCallback(() -> {
            // 开启第二次游戏
            gameController.startSecondTimeGame();
            finalMistakeDialog.dismiss();
        });
        mistakeDialog.setRestartListener(() -> {
            // Restart resumes the record handler, dismisses the dialog, restarts, reselects input
            // 2 and attempts an interstitial. Any exception is printed and the rest of the block
            // is skipped.
            try {
                if (gameRecorder != null) {
                    gameRecorder.resume();
                }
                finalMistakeDialog.dismiss();
                gameController.restartGame();
                binding.inputLayout.selectInput(2);
                AdHelper.tryShowInterstitial(this, AdHelper.interstitialPlacement, "game_play", false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mistakeDialog.show();
    }

    private void inflateSmartHint() {
        // Inflates only once. A ViewStub leaves the hierarchy once inflated, so a later
        // findViewById would return null. The overlay is padded below the status bar when its
        // height is known.
        if (smartHintView != null) {
            return;
        }
        ViewStub stub = findViewById(R.id.smartHintViewStub);
        if (stub == null) {
            return;
        }
        smartHintView = stub.inflate();
        if (statusBarHeight > 0) {
            smartHintView.setPadding(0, statusBarHeight, 0, 0);
        }
    }
}
