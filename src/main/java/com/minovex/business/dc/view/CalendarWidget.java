/*
 * Shows a month as a weekday header row over a fixed 6 by 7 grid of CalendarCells, filled by
 * bindMonth from a DateBean and an optional CalendarMarkStore. setup must run first: it keeps the
 * CalendarAdapter that supplies the lock and reward drawables and builds all rows. The widget owns
 * the selected day. Cells ask isSelected while updating, clicks return through selectDate, and
 * cells report through notifyChooseFinish to the callback given to setChooseFinishCallback.
 * onMeasure derives the height from the width by a fixed ratio.
 */
package com.minovex.business.dc.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.dc.CalendarAdapter;
import com.minovex.business.dc.CalendarMarkStore;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.DateUtils;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.data.bean.DateBean;
import com.minovex.data.bean.TimedFlag;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CalendarWidget extends LinearLayout {
    private CalendarAdapter provider;
    private final int[] weekNames = new int[]{
            R.string.sun,
            R.string.mon,
            R.string.tue,
            R.string.wed,
            R.string.thu,
            R.string.fri,
            R.string.sat
    };
    /**
     * 42 cells in row-major order: the index is row × 7 + column, with Sunday first.
     */
    private CalendarCell[] cells;
    private LinearLayout weekRow;
    /**
     * Compared by day rather than instant; null until something selects a day.
     */
    private DateTime selectTime;
    private int horizontalPadding;
    private List<WeekLabel> weekViews;
    /**
     * Holds WindowUtil.getScreenHeight, read on the first measure; zero means it has not been read
     * yet.
     */
    private int screenWidth;

    public CalendarWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CalendarWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scans from the last cell back for the latest Normal or Select day in the month of
     * defaultTime. For a month lying wholly after today every day is Unreachable, so defaultTime
     * itself is returned.
     */
    private DateTime findSelectableTime(DateTime defaultTime) {
        for (int i = cells.length - 1; i >= 0; i--) {
            CalendarCell cell = cells[i];
            CalendarCell.State state = cell.getState();
            DateTime date = cell.getTime();
            if (!DateUtils.isSameMonth(date, defaultTime)) {
                continue;
            }
            if (state != CalendarCell.State.Unreachable && state != CalendarCell.State.Empty) {
                return date;
            }
        }
        return defaultTime;

    }

    /**
     * Prefers today when selectableTime is in the current month and today's TimedFlag is missing
     * or unset. Next comes the latest Normal day of that month without a set flag; failing both,
     * selectableTime itself.
     */
    private DateTime findDefaultTime(DateTime selectableTime) {
        DateTime now = DateTime.now();
        if (DateUtils.isSameMonth(selectableTime, now)) {
            for (CalendarCell cell : cells) {
                if (DateUtils.isSameDay(cell.getTime(), now)) {
                    TimedFlag state = cell.getCalendarCellBean();
                    if (state == null || !state.isFlag()) {
                        return now;
                    }
                }
            }
        }

        for (int i = cells.length - 1; i >= 0; i--) {
            CalendarCell cell = cells[i];

            if (DateUtils.isSameMonth(cell.getTime(), selectableTime)) {
                TimedFlag state = cell.getCalendarCellBean();
                if ((state != null && state.isFlag()) || cell.getState() != CalendarCell.State.Normal) {
                    continue;
                }
                return cell.getTime();
            }
        }
        return selectableTime;

    }


    /**
     * Rows and cells get weight 1, so six rows share the height left by the week row and seven
     * cells share each row. Clipping is off, which lets the overshooting selection bounce draw
     * past a cell.
     */
    private void initCells() {
        cells = new CalendarCell[7 * 6];
        setClipToPadding(false);
        LayoutParams parentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
        LayoutParams cellParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        for (int i = 0; i < 6; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setClipChildren(false);
            row.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            for (int j = 0; j < 7; j++) {
                CalendarCell cell = new CalendarCell(getContext());
                cell.setClipChildren(false);
                cell.bindWidget(this);
                cells[i * 7 + j] = cell;
                row.addView(cell, cellParams);
            }
            addView(row, parentLayoutParams);
        }
        // No cell is bound yet, so each is Empty and refresh just hides its views.
        for (CalendarCell cell : cells) {
            cell.refresh();
        }
    }

    private void initWeekRow() {
        weekRow = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        weekViews = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            WeekLabel weekLabel = new WeekLabel(getContext());
            weekLabel.init();
            weekLabel.setWeek(weekNames[i]);
            weekRow.addView(weekLabel, layoutParams);
            weekViews.add(weekLabel);
        }
        weekRow.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        LayoutParams row = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);

        addView(weekRow, row);
        LayoutParams params = (LayoutParams) weekRow.getLayoutParams();
        // Weight 1 stays on, so this 12dp is added to the row's weighted share of the height
        // rather than replacing it.
        params.height = WindowUtil.dimenToPx(getContext(), R.dimen.dp_12);
        weekRow.setLayoutParams(params);
    }

    /**
     * Linear search by day that returns null when no cell matches. Cells reset to Empty keep their
     * last bound time, so they can match too.
     */
    public CalendarCell findCell(DateTime time) {
        for (CalendarCell cell : cells) {
            if (DateUtils.isSameDay(time, cell.getTime())) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Must run before bindMonth. The padding is read before the rows that use it are built.
     */
    public void setup(CalendarAdapter provider) {
        this.provider = provider;
        horizontalPadding = WindowUtil.dimenToPx(getContext(), R.dimen.dp_18);
        setOrientation(VERTICAL);
        initWeekRow();
        initCells();
    }

    public boolean isSelected(DateTime date) {
        return DateUtils.isSameDay(selectTime, date);
    }

    Drawable getDcNoFinishDrawable() {
        return provider.getLockDrawable();
    }

    Drawable getDcRewardDrawable() {
        return provider.getAwardDrawable();
    }

    public DateTime getSelectTime() {
        return selectTime;
    }


    public void selectDate(DateTime date) {
        setSelectedDate(date, true);
    }

    /**
     * selectDate passes true, which lets a selected cell with a visible reward open the replay
     * dialog; false only redraws.
     */
    public void setSelectedDate(DateTime date, boolean selectDate) {
        this.selectTime = date;
        for (CalendarCell cell : cells) {
            cell.updateState(selectDate);
            cell.playAnimation();
        }
    }


    /**
     * Receives true or false from cells in Select state during updateState; calls made while no
     * callback is set are dropped.
     */
    private ValueCallback<Boolean> chooseFinishCallback;

    public void notifyChooseFinish(boolean showReplayDlg) {
        if (chooseFinishCallback != null) {
            chooseFinishCallback.accept(showReplayDlg);
        }
    }

    public void applyTheme() {
        // 展示日期的背景
        int dcDateShowBackground = ThemeManager.getInstance().getColor(R.attr.dcDateShowBackground);
        weekRow.setBackgroundColor(dcDateShowBackground);

        int dcWeekBg = ThemeManager.getInstance().getColor(R.attr.dcWeekBg);
        setBackgroundColor(dcWeekBg);

        for (WeekLabel view : weekViews) {
            view.applyTheme();
        }
    }

    /**
     * Leading cells are reset, one cell is bound per day, trailing cells are reset, and then every
     * cell is themed and redrawn.
     */
    public void bindMonth(DateBean month, boolean forcePickDefaultTime, CalendarMarkStore markStore) {
        DateTime dateTime = month.getDate();
        DateTime firstDate = dateTime.withDayOfMonth(1);
        // Joda numbers Monday 1 to Sunday 7, so modulo 7 gives the Sunday-first column. A month
        // starting on Wednesday (3) leaves cells 0 to 2 empty, and one starting on Sunday (7)
        // leaves none.
        int row = (firstDate.getDayOfWeek()) % 7;

        for (int i = 0; i < row; i++) {
            cells[i].reset();
        }

        DateTime instance = firstDate;
        int monthL = firstDate.getMonthOfYear();
        int dateIndex = row;
        // Stops once adding a day changes the month; a 31-day month starting on Saturday fills
        // cells 6 to 36, inside the 42.
        while (true) {
            CalendarCell cell = cells[dateIndex];
            TimedFlag flag = null;
            if (markStore != null) {
                flag = markStore.getMarkForDate(instance);
            }

            cell.bind(instance, flag);
            instance = instance.plusDays(1);
            if (monthL != instance.getMonthOfYear()) {
                dateIndex++;
                // instance is already in the next month, so one day back is this month's last day.
                DateTime selectableTime = findSelectableTime(instance.minusDays(1));
                // With forcePickDefaultTime, a selection that differs from the latest reachable
                // day is replaced by the choice from findDefaultTime.
                if (forcePickDefaultTime) {
                    if (!DateUtils.isSameDay(selectTime, selectableTime)) {
                        selectTime = findDefaultTime(selectableTime);
                    }
                }
                for (int i = dateIndex; i < 42; i++) {
                    cells[i].reset();
                }
                break;
            }
            dateIndex++;
        }

        // Theme comes first, so updateState uses the new text colors in this pass.
        for (CalendarCell cell : cells) {
            cell.applyTheme();
            cell.updateState(false);
        }
        applyTheme();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (screenWidth == 0) {
            screenWidth = WindowUtil.getScreenHeight(getContext());
        }
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float ratio = 1.183f;
        // At or below 1920 the taller ratio applies: a 1080 px width gives a 784 px height,
        // against 912 px with 1.183.
        if (screenWidth <= 1920) {
            ratio = 1.377f;
        }
        int height = (int) (width / ratio);

        // The width's mode is reused for the height, so under EXACTLY the computed height is
        // imposed.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, mode), MeasureSpec.makeMeasureSpec(height, mode));
    }

    public void setChooseFinishCallback(ValueCallback<Boolean> chooseFinishCallback) {
        this.chooseFinishCallback = chooseFinishCallback;
    }
}
