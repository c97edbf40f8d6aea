package com.minovex.business.trophy.bean;

import org.joda.time.DateTime;

/**
 * One row item of the daily challenge trophy room: either a year header (divider) or the trophy
 * of one month, with the number of days completed in that month. The trophy is unlocked when every
 * day of the month is completed.
 */
public class TrophyEntry {

    private boolean yearHeader;
    private DateTime date;
    private int completedCount;

    public boolean isDivider() {
        return yearHeader;
    }

    public void setYearHeader(boolean yearHeader) {
        this.yearHeader = yearHeader;
    }

    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public int getYear() {
        return date.getYear();
    }

    public int getMonth() {
        return date.getMonthOfYear();
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public boolean isUnlocked() {
        return completedCount >= date.dayOfMonth().getMaximumValue();
    }

    /**
     * Completed days against the days of the month, for example "12/31".
     */
    public String getLabel() {
        return completedCount + "/" + date.dayOfMonth().getMaximumValue();
    }
}
