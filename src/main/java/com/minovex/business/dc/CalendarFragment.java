/*
 * Shows a horizontally paged calendar of daily-challenge months, one page per month from January
 * 2021 through the current month, and starts, resumes or restarts the puzzle for the selected day.
 * initView builds the month list and pager. onResume re-themes, reloads per-day marks through the
 * view model and scrolls to the selected month, and loadData passes the resulting
 * CalendarMarkStore to the adapter and the trophy tint. When the arguments report a first win,
 * interaction is blocked while a win icon flies from its reported screen position into the day's
 * reward view, after which the reward is claimed and a month trophy dialog may open.
 * currentPosition, selectedDate and the mark store are shared by most methods.
 */
package com.minovex.business.dc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.AppInfo;
import com.minovex.binding.DailyChallengeFragmentBinding;
import com.minovex.business.dc.cache.DcImageCache;
import com.minovex.business.dc.dialog.DcGuideDialog;
import com.minovex.business.dc.dialog.ResumeDialog;
import com.minovex.business.dc.dialog.TrophyDialog;
import com.minovex.business.dc.view.CalendarCell;
import com.minovex.business.dc.view.CalendarWidget;
import com.minovex.business.game.GameType;
import com.minovex.business.game.bean.GameResultNonogramViewBean;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.business.home.HomeActivity;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.business.route.msg.HomeDcArguments;
import com.minovex.business.route.msg.MainMsg;
import com.minovex.business.trophy.activity.TrophyRoomActivity;
import com.minovex.business.trophy.bean.TrophyRoomItemBean;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.AnimationUtils;
import com.minovex.common.utils.DateUtils;
import com.minovex.common.utils.DelayUtils;
import com.minovex.common.utils.SoundUtil;
import com.minovex.common.utils.WindowUtil;
import com.minovex.data.bean.DateBean;
import com.minovex.data.bean.TimedFlag;
import com.minovex.data.bean.ViewTranslucentBean;
import com.minovex.di.provider.ViewModelModule;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class CalendarFragment extends BaseFragment<DailyChallengeFragmentBinding> {

    /**
     * Static, so it outlives this fragment instance: onPause stores the selected day of the
     * visible page here, and initMonths prefers it over any argument date.
     */
    private static DateTime savedSelectTime;
    /**
     * One entry per month, oldest first, built by initMonths; indexes match adapter positions and
     * currentPosition.
     */
    private List<DateBean> monthList;

    private CalendarAdapter adapter;

    /**
     * Adapter position of the visible month page; updated in onPageSettled and used to find the
     * bound CalendarWidget.
     */
    private int currentPosition;
    /**
     * Set to monthList.size() after the list is built; refreshDayState hides the right arrow when
     * currentPosition is the last page.
     */
    private int pageCount;
    private ViewPagerLayoutManager layoutManager;

    /**
     * Win flags come from applyArguments or the debug buttons and are consumed once: loadData
     * copies them, and its success callback clears both.
     */
    private boolean isWin;
    /**
     * Theme tints multiplied over the trophy images; read in initView and again in applyTheme, so
     * a theme change applies on resume.
     */
    private int unlockedColor;
    /**
     * Single-thread scheduler driving the play button pulse; shut down and nulled in onPause and
     * replaced on each startButtonPulse.
     */
    private ScheduledExecutorService pulseExecutor;
    private int lockedColor;
    private boolean isFirstWin = false;
    DateTime selectedDate;

    /**
     * Posted win-animation runnable, kept so onDestroyView can remove it before it runs.
     */
    private Runnable pendingAnimation;
    /**
     * Package-private so CalendarPresenterBinder can assign it directly.
     */
    DcViewModel presenter;
    /**
     * Latest per-day marks from loadData; null until the first load succeeds, which the trophy and
     * debug code check for.
     */
    private CalendarMarkStore dataProvider;
    /**
     * Screen rectangle where the win icon starts, taken from the arguments; showWinAnimation
     * copies it into the icon's margins and size.
     */
    GameResultNonogramViewBean winIconLocation;
    QuestionBean winQuestion;
    /**
     * Current mark load; disposed before a new load and in onPause, so only the latest load
     * delivers its marks.
     */
    private Disposable loadSubscription;
    /**
     * False while the first-win animation is pending; the play button ignores taps until a
     * win-animation path sets it back to true.
     */
    private boolean canInteract = true;

    @Override
    public String getScreenName() {
        return "dc";
    }

    @SuppressLint("SetTextI18n")
    private void updateTitle() {
        // The title is year.month without padding, e.g. March 2024 shows 2024.3.
        int year = monthList.get(currentPosition).getDate().getYear();
        int month = monthList.get(currentPosition).getDate().getMonthOfYear();
        binding.dcDateTv.setText(year + "." + month);
    }

    /**
     * Set by a play tap so repeat taps are dropped until a game request returns null, the resume
     * dialog closes, or the fragment resumes or pauses.
     */
    private boolean clickLocked;

    private void updateMonthTrophy(CalendarMarkStore dataProvider, DateTime dateTime) {
        if (dataProvider != null) {
            // One is subtracted from the completed count before it is compared with the month's
            // length, so for a 30-day month the unlocked tint needs countCompletedInMonth to
            // return 31 or more.
            int count = dataProvider.countCompletedInMonth(dateTime) - 1;
            // The icon array is indexed by month number minus one, so January selects index 0.
            binding.trophyImg.setImageResource(IconResIds.firstIconIds[dateTime.getMonthOfYear() - 1]);
            binding.imgMirrorImg.setImageResource(R.mipmap.img_trophy_mirror_gold);
            if (count >= dateTime.dayOfMonth().getMaximumValue()) {
                binding.imgMirrorImg.setColorFilter(unlockedColor, PorterDuff.Mode.MULTIPLY);
                binding.trophyImg.setColorFilter(unlockedColor, PorterDuff.Mode.MULTIPLY);
            } else {
                binding.trophyImg.setColorFilter(lockedColor, PorterDuff.Mode.MULTIPLY);
                binding.imgMirrorImg.setColorFilter(lockedColor, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    private void showWinAnimation() {
        // This runs from an asynchronous load result, so it stops when the fragment has no live
        // activity.
        if (isDetached() || getActivity() == null || requireActivity().isDestroyed()) {
            return;
        }

        CalendarWidget widget = getCurrentCalendarWidget();
        // With no bound page for currentPosition there is no target cell, so interaction is
        // re-enabled here instead of after an animation.
        if (widget == null) {
            canInteract = true;
            return;
        }

        View winIcon = binding.winIcon;
        winIcon.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams
                = (ConstraintLayout.LayoutParams) binding.winIcon.getLayoutParams();
        // Top and left margins in the ConstraintLayout place the icon exactly where the arguments
        // reported it.
        layoutParams.setMargins(winIconLocation.getLeft(), winIconLocation.getTop(), 0, 0);
        layoutParams.width = winIconLocation.getWidth();
        layoutParams.height = winIconLocation.getHeight();
        winIcon.setLayoutParams(layoutParams);
        binding.winIcon.setQuestionBean(winQuestion);
        // The icon flies after 1000 ms; the widget is captured now, and the runnable is kept in
        // pendingAnimation so onDestroyView can cancel it.
        DelayUtils.postDelayed(
                pendingAnimation = () -> playWinAnimation(widget, winIcon),
                1000L);
    }


    @Override
    protected DailyChallengeFragmentBinding createBinding(LayoutInflater inflater,
            ViewGroup container) {
        return DailyChallengeFragmentBinding.inflate(inflater, container, false);
    }

    /**
     * Must run before loadData, which onResume calls, because loadData reads these flags and then
     * clears them.
     */
    public void applyArguments(HomeDcArguments arguments) {
        selectedDate = arguments.getDateTime();
        isWin = arguments.isWin();
        isFirstWin = arguments.isFirstWin();
        winIconLocation = arguments.getWinIconLocationBean();
        winQuestion = arguments.getWinQuestionBean();
    }

    @Override
    protected void initView() {
        // Injection has to come first, since loadData and the play button both call presenter.
        App.getInstance().getSdk()
                .plus(new ViewModelModule(requireActivity()))
                .fragmentComponent()
                .inject(this);
        lockedColor = ThemeManager.getInstance().getColor(R.attr.cupLockBaseColor);
        unlockedColor = ThemeManager.getInstance().getColor(R.attr.cupUnLockBaseColor);
        binding.dcTrophyBackgroundCl.setOnClickListener(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("trophy", "calendar_scr");
            TrophyRoomActivity.start(requireActivity(), DateTime.now(),
                    TrophyRoomItemBean.TrophyRoomType.DC_TROPHY_ROOM, "calendar_scr");
        });
        DcImageCache.getInstance().init(requireContext());
        initMonths();
        if (AppInfo.isDebugMode()) {
            binding.debugWinBtn.setVisibility(View.VISIBLE);
            binding.debugWinAllBtn.setVisibility(View.VISIBLE);
            // Debug only: simulates a first win on the visible page's selected day by creating its
            // game and handing the result to DailyResultObserver.
            binding.debugWinBtn.setOnClickListener((v) -> {
                if (dataProvider == null) {
                    return;
                }
                if (getCurrentCalendarWidget() == null) {
                    return;
                }
                isWin = true;
                isFirstWin = true;
                selectedDate = getCurrentCalendarWidget().getSelectTime();
                presenter.createGame(selectedDate)
                        .subscribe(new DailyResultObserver(this, null));
            });

            binding.debugWinAllBtn.setOnClickListener((v) -> {
                if (dataProvider == null) {
                    return;
                }
                if (getCurrentCalendarWidget() == null) {
                    return;
                }
                // Creates a game for every day of the visible month that has no mark yet. It walks
                // from the page date, which initMonths sets to the first of the month, until
                // plusDays crosses into the next month. Each match overwrites selectedDate, so the
                // field ends on the last unmarked day.
                List<DateBean> list = monthList;
                if (list == null || list.size() == 0) {
                    return;
                }
                DateTime selected = monthList.get(currentPosition).getDate();
                int month = selected.getMonthOfYear();
                do {
                    if (dataProvider.getMarkForDate(selected) == null) {
                        isWin = true;
                        isFirstWin = true;
                        selectedDate = selected;
                        presenter.createGame(selectedDate)
                                .subscribe(new DailyResultFallbackObserver(this, null));
                    }
                    selected = selected.plusDays(1);
                } while (month == selected.getMonthOfYear());
            });
        }

        setupPlayButton(binding.newGameBtn);

        // The welcome guide opens when DcGuideDialog says it should; its skip button logs an event
        // and dismisses it.
        if (DcGuideDialog.shouldShowGuide(requireContext())) {
            DcGuideDialog dialog = new DcGuideDialog(requireContext(),
                    DcGuideDialog.DcGuideType.Welcome, "calendar_scr");
            dialog.setSkipListener(v -> {
                NonogramPuzzleAnalyze.getInstance().logFailureEvent("continue", "dc_guide_dlg");
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    @Override
    protected void initBeforeView() {

    }

    @Override
    protected void initAfterView() {
    }

    private void initMonths() {
        // State save and restore are disabled, so on rebuild the page comes only from
        // selectedDate; smooth scrolls use a plain LinearSmoothScroller to the target page.
        layoutManager = new ViewPagerLayoutManager(requireContext(),
                RecyclerView.HORIZONTAL, false) {
            @Override
            public void onRestoreInstanceState(Parcelable state) {
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView,
                    RecyclerView.State state, int position) {
                RecyclerView.SmoothScroller smoothScroller = new
                        LinearSmoothScroller(recyclerView.getContext());
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }

            @Override
            public Parcelable onSaveInstanceState() {
                return null;
            }
        };
        binding.recyclerView.setLayoutManager(layoutManager);
        // curPosition counts pages as they are added, so the page matching selectedDate's year and
        // month becomes currentPosition; if none matches, currentPosition keeps its previous
        // value.
        int curPosition = 0;
        // A date saved in onPause takes precedence over the argument date and over today.
        if (savedSelectTime != null) {
            selectedDate = savedSelectTime;
        }
        if (selectedDate == null) {
            selectedDate = DateTime.now();
        }
        monthList = new ArrayList<>();
        DateTime time = new DateTime(2021, 1, 1, 0, 0);
        // The loop keeps adding while the month start is in the past or in the current month, so
        // the current month is the last page; e.g. in March 2024 the list holds 39 months.
        while (time.isBeforeNow() || DateUtils.isSameMonth(time, DateTime.now())) {
            monthList.add(new DateBean(time));
            if (time.getYear() == selectedDate.getYear() && time.getMonthOfYear() == selectedDate.getMonthOfYear()) {
                currentPosition = curPosition;
            }
            curPosition++;
            time = time.plusMonths(1);
        }
        updateTitle();
        // The recycler has no adapter yet, so no CalendarWidget is found and only the arrows and
        // trophy are touched on this call.
        refreshDayState();
        adapter = new CalendarAdapter(requireContext(), monthList);
        // The button reads replay when the callback's isPrevious is true, otherwise play.
        adapter.setChooseFinishCallback(isPrevious -> {
            if (isPrevious) {
                binding.newGameBtn.setText(getString(R.string.replay));
            } else {
                binding.newGameBtn.setText(getString(R.string.play));
            }
        });
        binding.recyclerView.setAdapter(adapter);
        pageCount = monthList.size();
        // Jumps to the selected month without animation before the snap listener is attached.
        layoutManager.scrollToPosition(currentPosition);
        layoutManager.setPageListener(new ViewPagerLayoutManager.OnPageSnapListener() {
            @Override
            public void onPageAttached() {
            }

            @Override
            public void onPageDetached(boolean isNext, int position) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSettled(int position, boolean isNext) {
                // Settling on the same page changes nothing; a position beyond monthList leaves
                // currentPosition as it is but still refreshes the title and day state.
                if (position == currentPosition) {
                    return;
                }
                if (position < monthList.size()) {
                    currentPosition = position;
                }
                updateTitle();
                refreshDayState();
            }
        });

        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        // Arrow taps scroll by one screen width, negated in right-to-left layout, and are ignored
        // on the first page or while a scroll is in progress; the snap listener then moves
        // currentPosition.
        binding.calendarLeftImg.setOnClickListener((v) -> {
            if (currentPosition <= 0) {
                return;
            }
            if (binding.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            int factor = binding.recyclerView.getLayoutDirection()
                    == ViewCompat.LAYOUT_DIRECTION_RTL ? -1 : 1;
            binding.recyclerView.smoothScrollBy(
                    -factor * WindowUtil.getScreenWidth(requireContext()), 0, interpolator);
        });
        binding.calendarRightImg.setOnClickListener(v -> {
            // Mirror of the left arrow: ignored on the last page, and it scrolls by a positive
            // width in left-to-right layout.
            if (currentPosition >= monthList.size() - 1) {
                return;
            }
            if (binding.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            int factor = binding.recyclerView.getLayoutDirection()
                    == ViewCompat.LAYOUT_DIRECTION_RTL ? -1 : 1;
            binding.recyclerView.smoothScrollBy(
                    factor * WindowUtil.getScreenWidth(requireContext()), 0, interpolator);
        });
    }


    /**
     * The tint unlocks only when the completed count equals the month's length, e.g. exactly 31
     * for a 31-day month.
     */
    private void updateTrophyColor(DateTime dateTime, CalendarMarkStore dataProvider) {
        if (dataProvider != null) {
            int count = dataProvider.countCompletedInMonth(dateTime);
            binding.trophyImg.setImageResource(IconResIds.firstIconIds[dateTime.getMonthOfYear() - 1]);
            binding.imgMirrorImg.setImageResource(R.mipmap.img_trophy_mirror_gold);
            if (count == Objects.requireNonNull(dateTime).dayOfMonth().getMaximumValue()) {
                binding.trophyImg.setColorFilter(unlockedColor, PorterDuff.Mode.MULTIPLY);
                binding.imgMirrorImg.setColorFilter(unlockedColor, PorterDuff.Mode.MULTIPLY);
            } else {
                binding.trophyImg.setColorFilter(lockedColor, PorterDuff.Mode.MULTIPLY);
                binding.imgMirrorImg.setColorFilter(lockedColor, PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * The date and both win flags are copied first because the callback runs later and clears the
     * fields.
     */
    final void loadData() {
        DateTime date = selectedDate;
        boolean win = isWin;
        boolean firstWin = isFirstWin;
        // Disposes the earlier load so only the latest mark set reaches the adapter.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }

        // if is winning date, block interaction during animation
        canInteract = !win || !firstWin;
        // Results are observed on the main thread because the callback updates views and the
        // adapter.
        loadSubscription = presenter.loadDayStates(date, win, firstWin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(marks -> {
                    dataProvider = marks;
                    adapter.setMarkStore(marks);
                    if (win && firstWin) {
                        updateMonthTrophy(dataProvider, selectedDate);
                        DateTime available = adapter.findAvailableDate(selectedDate);
                        adapter.setPendingDate(currentPosition, available);

                        // On a first win, refreshDayState is not called here; the win animation
                        // ends with refreshDayState or showMonthDialog.
                        showWinAnimation();
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setPendingDate(currentPosition,
                                adapter.findAvailableDate(selectedDate));
                        adapter.notifyDataSetChanged();
                        refreshDayState();
                    }

                    // The flags are cleared only on success; after an error they stay set, and the
                    // next onResume runs the win path again.
                    isFirstWin = false;
                    isWin = false;
                }, Throwable::printStackTrace);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removing the posted runnable keeps playWinAnimation from running once the view is
        // destroyed.
        if (pendingAnimation != null) {
            DelayUtils.removeCallbacks(pendingAnimation);
        }
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the load and the pulse timer, releases the tap lock, and saves the visible page's
        // selected day into the static savedSelectTime for the next initMonths.
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        clickLocked = false;
        if (pulseExecutor != null) {
            pulseExecutor.shutdown();
            pulseExecutor = null;
        }
        if (getCurrentCalendarWidget() != null) {
            savedSelectTime = getCurrentCalendarWidget().getSelectTime();
        }
    }

    private void continueGame(DateTime day) {
        NonogramPuzzleAnalyze.getInstance().logFailureEvent("continue", "calendar_scr");
        // The tuple's mode and moves go into a resume BeginGameMsg for this day; a null tuple
        // releases clickLocked so the button responds again.
        presenter.requestGame(day, tuple -> {
            if (tuple != null) {
                openGame(BeginGameMsg.newBuilder()
                        .setGameMode(tuple.getMode())
                        .setGameType(GameType.DC)
                        .setFrom("dc_continue")
                        .setQuestionId(tuple.getMoves())
                        .setDate(day)
                        .setResume(true)
                        .build(), "game_play");
            } else {
                clickLocked = false;
            }
        });
        // The button sound plays as soon as the request is issued, not when its callback runs.
        SoundUtil.play(SoundUtil.SoundType.SOUND_BUTTON);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Order matters here: theme colors are refreshed first, loadData then reads the win flags
        // set before resume, and scrolling uses selectedDate.
        clickLocked = false;
        applyTheme();
        loadData();
        scrollToCurrentMonth();

        // The pulse restarts on each resume because onPause shuts its executor down.
        startButtonPulse(binding.newGameBtn);
    }

    private void setupPlayButton(Button playBtn) {
        // Taps are ignored when no page is bound, while a previous tap is still being handled, or
        // during the first-win animation.
        playBtn.setOnClickListener((v) -> {
            CalendarWidget cw = getCurrentCalendarWidget();
            if (cw == null) {
                return;
            }
            if (clickLocked) {
                return;
            }
            if (!canInteract) {
                return;
            }
            clickLocked = true;
            DateTime day = cw.getSelectTime();

            CalendarCell cell = cw.findCell(day);
            if (cell == null) {
                return;
            }
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("play", "calendar_scr");
            TimedFlag flag = cell.getCalendarCellBean();
            // A missing flag, or one whose isFlag() is true, starts the game directly; otherwise a
            // resume dialog offers continue or restart, and its dismiss listener releases
            // clickLocked.
            if (flag == null || flag.isFlag()) {
                startGame(day, false);
            } else {
                ResumeDialog dialog = new ResumeDialog(requireContext());
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContinueListener(() -> {
                    dialog.dismiss();
                    continueGame(day);
                });

                dialog.setRestartListener(() -> {
                    dialog.dismiss();
                    NonogramPuzzleAnalyze.getInstance().logFailureEvent("restart", "calendar_scr");
                    startGame(day, true);
                });

                dialog.setOnDismissListener(di -> clickLocked = false);

            }

        });
    }

    /**
     * Navigation goes through HomeActivity.openMain; with any other host nothing opens.
     */
    private void openGame(MainMsg msg, String from) {
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            HomeActivity act = (HomeActivity) activity;
            act.openMain(activity, msg, from);
        }
    }

    /**
     * Finds the page whose year and month match selectedDate, jumps to it and notifies the layout
     * manager of the change; with no match the pager stays where it is.
     */
    final void scrollToCurrentMonth() {
        int targetMonth = -1;
        for (int m = 0; m < monthList.size(); m++) {
            DateTime d = monthList.get(m).getDate();
            if (d.getYear() == selectedDate.getYear() && d.getMonthOfYear() == selectedDate.getMonthOfYear()) {
                targetMonth = m;
                break;
            }
        }
        if (targetMonth == -1) {
            return;
        }
        layoutManager.scrollToPosition(targetMonth);
        layoutManager.notifyPageChanged(targetMonth, targetMonth == 0);
    }


    /**
     * Re-reads all theme colors on each resume and applies them to the trophy area, cup
     * background, arrows, titles and play button.
     */
    private void applyTheme() {

        if (getContext() == null) {
            return;
        }
        int dcFragmentCupColor =
                ThemeManager.getInstance().getColor(R.attr.dcFragmentCupColor);
        int homeDcOutLineColor = ThemeManager.getInstance()
                .getColor(R.attr.homeDcOutLineColor);
        int homeDcTrophyBeginColor = ThemeManager.getInstance()
                .getColor(R.attr.homeDcTrophyBeginColor);
        int homeDcTrophyEndColor = ThemeManager.getInstance()
                .getColor(R.attr.homeDcTrophyEndColor);

        int commonTitleColor =
                ThemeManager.getInstance().getColor(R.attr.commonTitleColor);

        int commonTitleColor2 =
                ThemeManager.getInstance().getColor(R.attr.commonTitleColor2);

        int commonBtnColor =
                ThemeManager.getInstance().getColor(R.attr.commonBtnColor);

        int commonBtnTextColor =
                ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor);

        int homeDcFontBgColor =
                ThemeManager.getInstance().getColor(R.attr.homeDcFontBgColor);

        // Trophy tints are updated before refreshDayState, so the trophy is recolored with the
        // current theme.
        lockedColor = ThemeManager.getInstance()
                .getColor(R.attr.cupLockBaseColor);
        unlockedColor = ThemeManager.getInstance()
                .getColor(R.attr.cupUnLockBaseColor);
        refreshDayState();

        // An existing background is reused and recolored; only a missing one is replaced with a
        // new rounded GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) binding.dcTrophyArea.getBackground();
        if (drawable == null) {
            drawable = new GradientDrawable();
            drawable.setCornerRadius(WindowUtil.dimenToPx(requireContext(),
                    R.dimen.homeCornerRadius));
            binding.dcTrophyArea.setBackground(drawable);
        }
        drawable.setColor(homeDcFontBgColor);
        drawable.setStroke(WindowUtil.dimenToPx(requireContext(),
                R.dimen.homeOutLineSize), homeDcOutLineColor);

        GradientDrawable cupDrawable = (GradientDrawable) binding.dcTrophyBackgroundCl.getBackground();
        if (cupDrawable == null) {
            cupDrawable = new GradientDrawable();
            cupDrawable.setCornerRadius(WindowUtil.dimenToPx(requireContext(),
                    R.dimen.dp_15));
            binding.dcTrophyBackgroundCl.setBackground(cupDrawable);
        }
        cupDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        cupDrawable.setStroke(WindowUtil.dimenToPx(requireContext(),
                R.dimen.homeOutLineSize), dcFragmentCupColor);
        // The cup background is a top-to-bottom gradient between the two trophy colors.
        cupDrawable.setColors(new int[]{homeDcTrophyBeginColor, homeDcTrophyEndColor});




        binding.calendarLeftImg
                .setColorFilter(commonTitleColor2,
                        PorterDuff.Mode.SRC_IN);
        binding.calendarRightImg
                .setColorFilter(commonTitleColor2,
                        PorterDuff.Mode.SRC_IN);

        binding.dcNameTv.setTextColor(commonTitleColor);
        binding.dcDateTv.setTextColor(commonTitleColor2);
        // On Lollipop and newer, the first layer of a RippleDrawable background is tinted; on
        // older versions a GradientDrawable background is tinted directly. Any exception is
        // printed and theming continues.
        try {
            Drawable background = binding.newGameBtn.getBackground();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (background instanceof RippleDrawable) {
                    RippleDrawable ripple = (RippleDrawable) background;
                    Drawable layer = ripple.getDrawable(0);
                    if (layer instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) layer;
                        gradientDrawable.setColor(commonBtnColor);
                    }
                }
            } else {
                if (background instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    gradientDrawable.setColor(commonBtnColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.newGameBtn.setTextColor(commonBtnTextColor);
    }

    /**
     * Brings arrow visibility, trophy tint and the visible page's selection in line with
     * currentPosition; the widget is given the day that adapter.findAvailableDate returns for its
     * current selection.
     */
    private void refreshDayState() {
        // Covers calls made before initMonths builds the list, and out-of-range positions.
        if (monthList == null || currentPosition >= monthList.size()) {
            return;
        }
        DateTime date = monthList.get(currentPosition).getDate();
        binding.calendarLeftImg.setVisibility(currentPosition == 0 ? View.INVISIBLE : View.VISIBLE);
        binding.calendarRightImg.setVisibility(
                currentPosition == pageCount - 1 ? View.INVISIBLE : View.VISIBLE);
        updateTrophyColor(date, dataProvider);
        CalendarWidget cw = getCurrentCalendarWidget();
        if (cw != null) {
            DateTime selectedTime = cw.getSelectTime();
            cw.setSelectedDate(adapter.findAvailableDate(selectedTime), false);
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void startButtonPulse(Button btn) {
        // Shuts down any earlier executor first, so repeated resumes do not stack pulses.
        if (pulseExecutor != null) {
            pulseExecutor.shutdown();
            pulseExecutor = null;
        }
        // After an initial 1000 ms, every 3000 ms the button scales to 105% and back over 500 ms;
        // the timer thread posts each start to the UI thread.
        pulseExecutor = new ScheduledThreadPoolExecutor(1);
        ObjectAnimator scaleAnimX =
                ObjectAnimator.ofFloat(btn, "scaleX", 1, 1.05f, 1);
        scaleAnimX.setDuration(500);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(btn, "scaleY", 1, 1.05f, 1);
        scaleAnimY.setDuration(500);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleAnimX).with(scaleAnimY);
        TimerTask associationTask = new TimerTask() {
            @Override
            public void run() {
                DelayUtils.runOnUiThread(animatorSet::start);
            }
        };
        pulseExecutor.scheduleAtFixedRate(associationTask, 1000, 3000, TimeUnit.MILLISECONDS);
    }

    private void startGame(DateTime day, boolean isRestart) {
        // For a new or restarted game, the question is serialized to JSON when present, and the
        // message date is parsed from the tuple's label instead of taken from day.
        presenter.requestGameOrResume(day, isRestart, tuple -> {
            if (tuple != null) {
                String question = null;
                if (tuple.getQuestion() != null) {
                    question = tuple.getQuestion().createQuestionJSONString();
                }
                openGame(BeginGameMsg.newBuilder()
                        .setGameMode(tuple.getMode())
                        .setGameType(GameType.DC)
                        .setFrom("game_play")
                        .setRestart(isRestart)
                        .setQuestionId(tuple.getMoves())
                        .setGameQuestion(question)
                        .setDate(DateUtils.parseDefaultDate(tuple.getLabel()))
                        .build(), "game_play");
            } else {
                clickLocked = false;
            }
        });
        SoundUtil.play(SoundUtil.SoundType.SOUND_BUTTON);

    }


    /**
     * Opens the month trophy dialog with a year.month label and the second icon set, indexed by
     * month minus one; closing it refreshes the day state.
     */
    private void showMonthDialog() {
        String dateValue = monthList.get(currentPosition).getDate().getYear() + "." + monthList.get(currentPosition).getDate().getMonthOfYear();
        int resId = IconResIds.secondIconIds[monthList.get(currentPosition).getDate().getMonthOfYear() - 1];
        TrophyDialog trophyDialog = new TrophyDialog(requireContext(), resId, dateValue, "calendar_scr");
        trophyDialog.setOnDismissListener(di -> refreshDayState());
        trophyDialog.show();
    }


    /**
     * Flies the win icon from its start rectangle to the day's reward view over 1200 ms. It then
     * hides and resets the icon, claims the cell's reward, and shows the month dialog if the month
     * is now fully completed.
     */
    private void playWinAnimation(CalendarWidget cw, View winIcon) {
        // No cell for the selected day hides the icon and skips the claim. canInteract is
        // reset on this path too.
        CalendarCell cell = cw.findCell(selectedDate);
        if (cell == null) {
            canInteract = true;
            binding.winIcon.setVisibility(View.INVISIBLE);
            return;
        }
        View rewardView = cell.getRewardView();
        int[] targetLocation = new int[2];
        rewardView.getLocationOnScreen(targetLocation);
        ViewTranslucentBean fromViewItemBean =
                new ViewTranslucentBean(rewardView);
        ViewTranslucentBean toViewItemBean =
                new ViewTranslucentBean(winIcon);
        ObjectAnimator animator =
                AnimationUtils.createViewTransition(winIcon, toViewItemBean, fromViewItemBean);
        // When AnimationUtils returns no animator, the end-of-animation steps run immediately.
        if (animator == null) {
            canInteract = true;
            if (isDetached() || getActivity() == null || requireActivity().isDestroyed()) {
                return;
            }

            winIcon.setVisibility(View.INVISIBLE);
            winIcon.setScaleX(1);
            winIcon.setScaleY(1);
            winIcon.setTranslationX(0);
            winIcon.setTranslationY(0);
            binding.winIcon.reset();

            cell.claimReward();
            if (dataProvider.isMonthFullyCompleted(selectedDate)) {
                showMonthDialog();
            } else {
                refreshDayState();
            }
            return;
        }
        animator.setDuration(1200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // canInteract is restored before the lifecycle check, so the button is not left
                // blocked when the fragment is gone.
                canInteract = true;
                if (isDetached() || getActivity() == null || requireActivity().isDestroyed()) {
                    return;
                }

                // Scale and translation are reset so the icon sits at its layout position for the
                // next win.
                winIcon.setVisibility(View.INVISIBLE);
                winIcon.setScaleX(1);
                winIcon.setScaleY(1);
                winIcon.setTranslationX(0);
                winIcon.setTranslationY(0);
                binding.winIcon.reset();

                cell.claimReward();

                if (dataProvider.isMonthFullyCompleted(selectedDate)) {
                    showMonthDialog();
                } else {
                    refreshDayState();
                }

            }
        });
        animator.start();

    }

    /**
     * Returns null when the page at currentPosition is not bound, e.g. before the first layout, so
     * callers check the result.
     */
    private CalendarWidget getCurrentCalendarWidget() {
        CalendarAdapter.CalendarViewHolder holder = (CalendarAdapter.CalendarViewHolder) binding.recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (holder == null) {
            return null;
        }
        return holder.calendarWidget;
    }


}
