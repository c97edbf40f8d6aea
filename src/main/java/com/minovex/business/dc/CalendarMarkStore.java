/*
 * Stores one TimedFlag per calendar day in two indexes: a day map keyed yyyy-MM-dd and a month map
 * keyed yyyy-MM whose sets are ordered by getMillis. addMark keeps both indexes in step. The month
 * queries count or collect only the flags whose isFlag is true.
 */
package com.minovex.business.dc;

import com.minovex.data.bean.TimedFlag;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTime;

public class CalendarMarkStore {

    /**
     * Per-month sets are TreeSets, so flags with equal getMillis count as one element.
     */
    private final Map<String, Set<TimedFlag>> marksByMonth = new HashMap<>();
    private final Map<String, TimedFlag> marksByDay = new HashMap<>();

    public TimedFlag getMarkForDate(DateTime date) {
        String key = date.toString("yyyy-MM-dd");
        return marksByDay.get(key);
    }

    /**
     * Always returns a new set, which is empty when the month has no marks.
     */
    public Set<TimedFlag> getCompletedMarksInMonth(DateTime monthDate) {
        String key = monthDate.toString("yyyy-MM");
        Set<TimedFlag> set = marksByMonth.get(key);
        Set<TimedFlag> result = new HashSet<>();
        if (set != null) {
            for (TimedFlag flag : set) {
                if (flag.isFlag()) {
                    result.add(flag);
                }
            }
        }
        return result;
    }

    public int countCompletedInMonth(DateTime monthDate) {
        String key = monthDate.toString("yyyy-MM");
        Set<TimedFlag> set = marksByMonth.get(key);
        int completedCount = 0;
        if (set != null) {
            for (TimedFlag flag : set) {
                if (flag.isFlag()) {
                    completedCount++;
                }
            }
        }
        return completedCount;
    }

    public boolean isMonthFullyCompleted(DateTime monthDate) {
        String key = monthDate.toString("yyyy-MM");
        Set<TimedFlag> set = marksByMonth.get(key);
        if (set != null) {
            int completedCount = 0;
            for (TimedFlag flag : set) {
                if (flag.isFlag()) {
                    completedCount++;
                }
            }
            // A month counts as complete only when its flagged count equals its day count; for
            // June, 30 flagged marks give true and 29 give false. A month with no marks returns
            // false.
            return completedCount == monthDate.dayOfMonth().getMaximumValue();
        }
        return false;
    }

    public void addMark(DateTime date, TimedFlag flag) {
        String monthKey = date.toString("yyyy-MM");
        Set<TimedFlag> set = marksByMonth.get(monthKey);
        if (set == null) {
            set = new TreeSet<>((o1, o2) -> Long.compare(o1.getMillis(), o2.getMillis()));
            marksByMonth.put(monthKey, set);
        }
        String dateKey = date.toString("yyyy-MM-dd");
        // Replacing a day's flag removes the previous one from the month set, so each day is
        // counted once.
        TimedFlag previous = marksByDay.put(dateKey, flag);
        if (previous != null) {
            set.remove(previous);
        }
        set.add(flag);
    }
}
