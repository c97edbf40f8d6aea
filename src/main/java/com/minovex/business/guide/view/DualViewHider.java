/*
 * Holds two views and makes both invisible in one call; INVISIBLE keeps their space in the layout,
 * unlike GONE.
 */
package com.minovex.business.guide.view;

import android.view.View;

public class DualViewHider {

    private final View firstView;
    private final View secondView;

    public DualViewHider(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    public void hide() {
        firstView.setVisibility(View.INVISIBLE);
        secondView.setVisibility(View.INVISIBLE);
    }

}
