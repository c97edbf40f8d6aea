/*
 * Shows one day of the calendar grid: the day number, a white oval behind the selected day, and a
 * reward image for days that have a TimedFlag. CalendarWidget builds each cell with bindWidget,
 * then for each month calls bind, applyTheme and updateState. The cell reads the selection from
 * the widget and reports back through notifyChooseFinish. Days up to today bind as Normal, later
 * days as Unreachable, and reset makes a cell Empty. For a day whose flag is set, the picture
 * comes from the DcImageCache file when it exists; otherwise it is rendered, saved and shown
 * unless the cell was rebound meanwhile.
 */
package com.minovex.business.dc.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.business.dc.cache.DcImageCache;
import com.minovex.business.game.GameType;
import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.business.game.view.SudokuTextView;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.DateUtils;
import com.minovex.common.utils.FileUtils;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.rx.SubscribeObserver;
import com.minovex.data.bean.TimedFlag;
import com.minovex.collection.dialog.ReplayConfirmDialog;
import com.minovex.route.intent.MainRouter;

import org.joda.time.DateTime;

public class CalendarCell extends FrameLayout implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Empty pads the grid outside the month and Unreachable marks days after today. Only Normal
     * and Select react to clicks and are recomputed from the widget's selection.
     */
    public enum State {
        Empty, Normal, Select, Unreachable,
    }

    private int normalColor;
    private int selectColor;
    private int disabledColor;
    private DateTime time;
    private SudokuTextView dayText;
    private ImageView backgroundImage;
    private ImageView rewardView;
    private State state = State.Empty;
    private AnimatorSet animatorSet;

    /**
     * Null when the mark store has nothing for this day, which hides the reward view. An unset
     * flag shows the lock drawable, and a set one shows the day's picture.
     */
    private TimedFlag cellBean;
    private CalendarWidget widget;

    public CalendarCell(@NonNull Context context) {
        super(context);
    }

    /**
     * Loads the day's question, then on the main thread offers a replay dialog whose confirm
     * callback starts a DC game in replay mode for this cell's date.
     */
    private void showReplayDialog() {
        DcImageCache.getInstance()
                .loadQuestion(time).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SubscribeObserver<QuestionBean>(null) {
                    @Override
                    public void onNext(QuestionBean bean) {

                        // A zero id counts as no question, so no dialog appears.
                        if (bean.getId() == 0) {
                            return;
                        }


                        ReplayConfirmDialog dialog = new ReplayConfirmDialog(getContext(), bean, "dc_picture_dlg", "calendar_scr");

                        dialog.setCallback(() -> {
                            // The date is read when the user confirms, so it is whatever day the
                            // cell holds at that moment.
                            BeginGameMsg beginGameMsg = BeginGameMsg.newBuilder()
                                    .setGameType(GameType.DC)
                                    .setIsReply(true)
                                    .setQuestionId(bean.getId())
                                    .setGameMode(bean.getGameMode())
                                    .setGameQuestion(bean.createQuestionJSONString())
                                    .setDate(CalendarCell.this.time)
                                    .setFrom("puzzle_detail_replay")
                                    .build();
                            MainRouter.startMainFromAd(getContext(), beginGameMsg, "game_play");
                        });
                        dialog.show();
                    }
                });


    }

    @Nullable
    private String loadCachedPath(DateTime date) {
        return DcImageCache.getInstance().getCachedPath(date);
    }

    private void onCellClick(View view) {
        // Empty and Unreachable cells ignore clicks; the widget's selectDate then updates every
        // cell with the replay dialog allowed.
        if (state == State.Normal || state == State.Select) {
            widget.selectDate(time);
        }
    }

    private void notifyWidget(boolean showReplayDlg) {
        widget.notifyChooseFinish(showReplayDlg);
    }

    public void refresh() {
        updateState(false);
    }

    /**
     * Empty and Unreachable are left as they are, since only bind and reset change them; Normal
     * and Select follow the widget's current selection.
     */
    public void updateState(boolean showReplayDlg) {
        if (state == State.Normal || state == State.Select) {
            state = widget.isSelected(time) ? State.Select : State.Normal;
        }
        switch (state) {
            case Empty:
                dayText.setVisibility(GONE);
                backgroundImage.setVisibility(GONE);
                break;
            case Normal:
                dayText.setVisibility(View.VISIBLE);
                dayText.setTextColor(normalColor);
                backgroundImage.setVisibility(GONE);

                // For an unset flag, this shows again the lock image that the Select branch hides,
                // once the day is no longer selected.
                boolean finished = cellBean != null && !cellBean.isFlag();
                if (finished) {
                    rewardView.setVisibility(View.VISIBLE);
                }
                break;
            case Select:
                dayText.setVisibility(View.VISIBLE);
                dayText.setTextColor(selectColor);
                backgroundImage.setVisibility(View.VISIBLE);

                // This is checked before the lines below can hide the reward view. The dialog
                // therefore opens only for a reward view visible when the cell is selected, and
                // only when a user selection asked for it.
                if (rewardView.getVisibility() == View.VISIBLE && showReplayDlg) {
                    showReplayDialog();
                    notifyWidget(true);
                }

                // The callback gets false when an unset flag's lock is hidden or when no TimedFlag
                // exists, and true when the flag is set.
                boolean hasUnlockReward = cellBean != null && !cellBean.isFlag();
                if (hasUnlockReward) {
                    rewardView.setVisibility(View.GONE);
                    notifyWidget(false);
                } else if (cellBean == null) {
                    notifyWidget(false);
                } else if (cellBean.isFlag()) {
                    notifyWidget(true);
                }
                break;
            case Unreachable:
                dayText.setVisibility(View.VISIBLE);
                dayText.setTextColor(disabledColor);
                backgroundImage.setVisibility(GONE);
                break;
        }
    }


    /**
     * Empty survives updateState, so the cell stays blank until the next bind; time keeps its last
     * bound value.
     */
    public void reset() {
        state = State.Empty;
        dayText.setVisibility(GONE);
        backgroundImage.setVisibility(GONE);
        rewardView.setVisibility(INVISIBLE);
    }

    public TimedFlag getCalendarCellBean() {
        return cellBean;
    }

    public View getRewardView() {
        return rewardView;
    }

    public State getState() {
        return state;
    }

    public DateTime getTime() {
        return time;
    }

    public void playAnimation() {
        // CalendarWidget calls this on every cell after a selection change, and only the selected
        // one bounces.
        if (state == State.Select) {
            animatorSet.start();
        }
    }

    /**
     * Must run once before bind, applyTheme or updateState, which use the views made here. The
     * oval is added first and the reward view last, so the reward draws on top. A second call
     * would add a second set of views and listeners.
     */
    public void bindWidget(CalendarWidget widget) {
        this.widget = widget;

        backgroundImage = new ImageView(getContext());
        LayoutParams bgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bgParams.gravity = Gravity.CENTER;
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER);
        addView(backgroundImage, bgParams);
        // Its white is replaced by the SRC_IN tint in applyTheme, so only the oval shape matters
        // here.
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(Color.WHITE);
        bgDrawable.setShape(GradientDrawable.OVAL);
        backgroundImage.setImageDrawable(bgDrawable);

        dayText = new SudokuTextView(getContext());
        int textSize = WindowUtil.dimenToPx(getContext(), R.dimen.dp_12);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dayText.setupPaint(textSize, false, null);
        addView(dayText, textParams);

        rewardView = new ImageView(getContext());
        LayoutParams rewardParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rewardParams.gravity = Gravity.CENTER;
        rewardView.setVisibility(INVISIBLE);
        addView(rewardView, rewardParams);

        setOnClickListener(this::onCellClick);

        // Both axes grow from 70% to full size over 1300 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(backgroundImage, "scaleX", 0.7f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(backgroundImage, "scaleY", 0.7f, 1f);
        this.animatorSet = new AnimatorSet();
        animatorSet.setDuration(1300);
        animatorSet.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                // Decaying sine: at v = 0 the phase is -π/2, so the value is 1 - 1 = 0. At v = 0.1
                // it reaches 1.5, and by v = 1 the factor 2^-10 is about 0.001, so it settles near
                // 1 after ringing with a period of 0.2 of the run.
                return (float) (Math.pow(2,  -10 * v) * Math.sin((v - 0.05f) * (2 * Math.PI) / 0.2f) + 1);
            }
        });
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        // onPreDraw sizes the oval and the reward view once the cell has real dimensions.
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * Sets the flag and rebinds the same day and TimedFlag, so the lock image gives way to the
     * picture. State returns to Normal or Unreachable until the next updateState.
     */
    public void claimReward() {
        if (cellBean != null) {
            cellBean.setFlag(true);
        }
        bind(time, cellBean);
    }

    /**
     * Needs bindWidget first for the oval; the stored text colors take effect on the next
     * updateState.
     */
    public void applyTheme() {
        int bgColor = ThemeManager.getInstance().getColor(R.attr.commonBtnColor);
        disabledColor = ThemeManager.getInstance().getColor(R.attr.dcCalendarDisableTextColor);
        selectColor = ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor);
        normalColor = ThemeManager.getInstance().getColor(R.attr.commonTitleColor);
        backgroundImage.getDrawable().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public boolean onPreDraw() {
        // 计算一个cell的宽高
        getViewTreeObserver().removeOnPreDrawListener(this);
        // The listener was removed above, so this sizing happens only once. For a 100 by 120 cell,
        // l is 100 and the base is 80; the oval becomes 72 square and the reward view 64 square.
        int width = getWidth();
        int height = getHeight();
        int l = width > height ? height : width;
        int bgRealSize = (int) (l * 0.8);
        int rewardRealSize = (int) (bgRealSize * 0.9);
        int rewardDescRealSize = (int) (bgRealSize * 0.8);

        LayoutParams bgLp = (LayoutParams) backgroundImage.getLayoutParams();
        bgLp.gravity = Gravity.CENTER;
        bgLp.height = rewardRealSize;
        bgLp.width = rewardRealSize;
        backgroundImage.setLayoutParams(bgLp);

        // These are the reward view's parameters, which get the smaller 0.8 size.
        LayoutParams dayTextLp = (LayoutParams) rewardView.getLayoutParams();
        dayTextLp.gravity = Gravity.CENTER;
        dayTextLp.width = rewardDescRealSize;
        dayTextLp.height = rewardDescRealSize;
        rewardView.setLayoutParams(dayTextLp);
        // Returning false cancels this frame, so the next draw uses the new sizes.
        return false;
    }

    /**
     * Sets state from today's date, the day number and the reward image; the widget's selection is
     * applied later by updateState.
     */
    @SuppressLint("CheckResult")
    public void bind(DateTime time, TimedFlag state) {
        this.time = time;
        // The same-day test keeps today reachable even when time is later in the day than now.
        if (time.isBefore(DateUtils.now()) || DateUtils.isSameDay(time, DateUtils.now())) {
            this.state = State.Normal;
        } else {
            this.state = State.Unreachable;
        }
        dayText.setText(String.valueOf(time.getDayOfMonth()));
        this.cellBean = state;
        int rewardVisibility = VISIBLE;
        if (this.cellBean == null) {
            rewardVisibility = INVISIBLE;
        } else if (!this.cellBean.isFlag()) {
            rewardView.setImageDrawable(widget.getDcNoFinishDrawable());
        } else {
            // The reward drawable's minimum size is both the size rendered for the cache and the
            // Glide override used for a cached file.
            int w = widget.getDcRewardDrawable().getMinimumWidth();
            int h = widget.getDcRewardDrawable().getMinimumHeight();

            String path = loadCachedPath(this.time);
            boolean hasPath = FileUtils.isFileExists(path);
            // Without a cached file, a circle bitmap is rendered and saved for the next bind.
            if (!hasPath) {
                // Captured so the callbacks can tell whether the cell still shows this day,
                // because bindMonth reuses cells.
                final DateTime requestedTime = this.time;
                final TimedFlag requestedBean = this.cellBean;
                DcImageCache.getInstance().loadBitmap(this.time, w, h, true, true).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new SubscribeObserver<Bitmap>(null) {
                            /** The cell was rebound to another day or reset while the image rendered. */
                            private boolean isStale() {
                                // This is a reference comparison. bindMonth passes new DateTime
                                // objects, so any rebind there counts as stale, while a
                                // claimReward rebind with the same objects does not.
                                return CalendarCell.this.time != requestedTime || cellBean != requestedBean || CalendarCell.this.state == State.Empty;
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                // Results arriving after the hosting Activity is finishing or
                                // destroyed are dropped before Glide is used.
                                if (((Activity) getContext()).isDestroyed() || ((Activity) getContext()).isFinishing()) {
                                    return;
                                }
                                if (isStale()) {
                                    return;
                                }
                                Glide.with(getContext()).load(bitmap).into(rewardView);
                            }

                            @Override
                            public void onError(Throwable thrown) {
                                // Errors, including a question with no color map, fall back to the
                                // generic reward drawable.
                                if (((Activity) getContext()).isDestroyed() || ((Activity) getContext()).isFinishing()) {
                                    return;
                                }
                                if (isStale()) {
                                    return;
                                }
                                Glide.with(getContext()).load(widget.getDcRewardDrawable())
                                        .into(rewardView);
                            }
                        });
            } else {
                Glide.with(getContext()).load(path).override(w, h)
                        .into(rewardView);
            }
        }
        // Applied last, so a null TimedFlag hides a reward view that an earlier bind showed.
        rewardView.setVisibility(rewardVisibility);
    }
}
