/*
 * Assigns a DcViewModel to a calendar fragment's package-private presenter field.
 */
package com.minovex.business.dc;

public final class CalendarPresenterBinder {
    public static void bindPresenter(CalendarFragment activity, DcViewModel presenter) {
        activity.presenter = presenter;
    }
}
