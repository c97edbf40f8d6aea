/*
 * Boolean flag paired with a moment stored as epoch milliseconds.
 */
package com.minovex.data.bean;

import org.joda.time.DateTime;

public class TimedFlag {

    private boolean flag;
    private long millis;

    public long getMillis() {
        return millis;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Only the instant's milliseconds are kept, so the time zone is dropped; millis is zero until
     * set.
     */
    public void setMillis(DateTime date) {
        this.millis = date.getMillis();
    }
}
