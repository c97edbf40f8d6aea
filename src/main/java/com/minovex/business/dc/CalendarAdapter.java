/*
 * RecyclerView adapter that shows one CalendarWidget per month in items, binding each with the
 * shared mark store and optional choose-finish callback. A date stored with setPendingDate is
 * pushed to the widget at that position only on its next bind, and then cleared. The lock and
 * award drawables are created lazily and shared by every widget; they are re-tinted on theme
 * changes while the adapter is attached to a RecyclerView. findAvailableDate uses the same mark
 * store to choose a default day in a month.
 */
package com.minovex.business.dc;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.dc.view.CalendarWidget;
import com.minovex.business.dc.view.RingDrawable;
import com.minovex.common.theme.SudokuTheme;
import com.minovex.common.theme.ThemeListener;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.DateUtils;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.data.bean.DateBean;
import com.minovex.data.bean.TimedFlag;

import java.util.List;

import org.joda.time.DateTime;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder> implements ThemeListener {

    private final Context context;
    private final List<DateBean> items;
    private ValueCallback<Boolean> chooseFinishCallback;
    private CalendarMarkStore markStore;
    private int pendingPosition = -1;

    private Drawable lockDrawable;
    private Drawable awardDrawable;

    private DateTime pendingDate;

    /**
     * Picks a day in defaultDate's month whose mark is absent or unflagged. Today wins when it is
     * in that month and has an unflagged mark. Otherwise defaultDate is kept if it is free, then
     * days are scanned backward from the month limit, and defaultDate is the fallback. With no
     * mark store, defaultDate is returned unchanged.
     */
    public DateTime findAvailableDate(DateTime defaultDate) {
        if (markStore == null) {
            return defaultDate;
        }
        DateTime find = new DateTime(defaultDate);
        DateTime now = DateTime.now();
        // The today shortcut needs a mark that exists and is unflagged; a missing mark for today
        // falls through to the checks below.
        if (DateUtils.isSameMonth(defaultDate, now)) {
            TimedFlag timedFlag = markStore.getMarkForDate(now);
            if (timedFlag != null && !timedFlag.isFlag()) {
                return now;
            }
        }

        int len;     // 右边长度,如果是当月，当天为最后一天
        if (DateUtils.isSameMonth(defaultDate, now)) {
            len = now.getDayOfMonth();
        } else {
            // For any other month the whole month is searched, for example 30 days for June.
            len = find.dayOfMonth().getMaximumValue();
        }

        // A defaultDate that has no mark, or an unflagged one, is returned as is, before any
        // scanning.
        TimedFlag df = markStore.getMarkForDate(find);
        if (df == null || !df.isFlag()) {
            return find;
        }

        // 先找最近的空位,如果找不到向后移动
        int before = defaultDate.getDayOfMonth();
        // Advances find from defaultDate's day to day len. If defaultDate is already at or past
        // len, the loop does nothing and the scan starts at defaultDate.
        for (int i = before; i < len; i++) {
            find = find.plusDays(1);
        }
        // Walks back at most len days and returns the latest free day. Example: default is the
        // 10th, today is the 20th of the same month, and both are flagged. find moves to the 20th
        // and the scan checks days 20, 19, and so on down to the 1st.
        for (int i = len; i > 0; i--) {
            TimedFlag timedFlag = markStore.getMarkForDate(find);
            if (timedFlag == null || !timedFlag.isFlag()) {
                return find;
            }
            find = find.plusDays(-1);
        }
        // Every scanned day was flagged, so the original date is used.
        return defaultDate;
    }

    @Override
    public void onThemeChanged(SudokuTheme theme) {
        int color = ThemeManager.getInstance().getColor(R.attr.cupUnLockBaseColor);
        // Creating the drawable here already applies the tint; the filter below is then applied
        // again with the same theme color.
        if (awardDrawable == null) {
            awardDrawable = getAwardDrawable();
        }
        awardDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        ((RingDrawable) getLockDrawable())
                .setArcColor(ThemeManager.getInstance().getColor(R.attr.commonBtnColor));
    }

    /**
     * Created on first use and reused by all widgets.
     */
    public Drawable getLockDrawable() {
        if (lockDrawable == null) {
            lockDrawable = new RingDrawable(context);
        }
        return lockDrawable;
    }

    public Drawable getAwardDrawable() {
        if (awardDrawable == null) {
            // The MULTIPLY filter tints the bitmap with the theme's unlock color.
            awardDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_dcaward_small);
            int color = ThemeManager.getInstance().getColor(R.attr.cupUnLockBaseColor);
            awardDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
        return awardDrawable;
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarViewHolder holder, int position) {
        // The callback is only set when non-null, so a recycled holder keeps whatever callback it
        // was given earlier.
        if (chooseFinishCallback != null) {
            holder.calendarWidget.setChooseFinishCallback(chooseFinishCallback);
        }
        holder.calendarWidget.bindMonth(items.get(position), true, markStore);
        // The pending date is applied once: resetting pendingPosition to -1 stops later rebinds of
        // the same position from reselecting it.
        if (pendingPosition == position) {
            holder.calendarWidget.setSelectedDate(pendingDate, false);
            pendingPosition = -1;
        }
    }

    @NonNull
    @Override
    public CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, parent, false);
        return new CalendarViewHolder(inflate, this);
    }

    public void setMarkStore(CalendarMarkStore markStore) {
        this.markStore = markStore;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setChooseFinishCallback(ValueCallback<Boolean> callback) {
        this.chooseFinishCallback = callback;
    }

    public CalendarAdapter(Context context, List<DateBean> items) {
        this.context = context;
        this.items = items;
    }

    public static class CalendarViewHolder extends RecyclerView.ViewHolder {

        public CalendarWidget calendarWidget;

        /**
         * The widget gets this adapter once, at holder creation, not on each bind.
         */
        CalendarViewHolder(@NonNull View itemView, CalendarAdapter adapter) {
            super(itemView);
            calendarWidget = itemView.findViewById(R.id.calendar);
            calendarWidget.setup(adapter);
        }
    }

    /**
     * Takes effect only when that position is next bound, so callers must set it before the item
     * is rebound.
     */
    public void setPendingDate(int position, DateTime date) {
        pendingPosition = position;
        pendingDate = date;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The theme listener is registered only while attached and is removed in
        // onDetachedFromRecyclerView, which keeps the registrations paired.
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        ThemeManager.getInstance().removeListener(this);
    }
}
