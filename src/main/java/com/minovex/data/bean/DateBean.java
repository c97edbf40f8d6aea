/*
 * Immutable holder for one Joda-Time DateTime, supplied once through the constructor.
 */
package com.minovex.data.bean;

import org.joda.time.DateTime;

public class DateBean {

    private final DateTime date;

    public DateBean(DateTime date) {
        this.date = date;
    }

    public DateTime getDate() {
        return date;
    }
}
