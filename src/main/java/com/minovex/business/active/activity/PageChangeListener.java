/*
 * Reacts to page swipes in ActiveJigsawActivity. It loads the page's background without a fade,
 * moves the page indicator and refreshes the question counter. It then shows or hides the lock
 * text and play button by comparing the page with the stored index.
 */
package com.minovex.business.active.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.beatles.puzzle.nonogram.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ActiveJigsawActivity activity;

    /**
     * The activity passes its finished-page count here. With 2 of 4 finished, page 2 can be
     * played, pages 0 and 1 can only be viewed, and page 3 shows the lock.
     */
    final int finishInx;

    PageChangeListener(ActiveJigsawActivity activity, int finishInx) {
        this.activity = activity;
        this.finishInx = finishInx;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.loadBackground(position, false);
        activity.binding.pageIndex.setSelect(position);
        activity.updateProgress(position);
        if (position > finishInx) {
            activity.binding.lockText.setVisibility(View.VISIBLE);
            activity.binding.lockText.setText(activity.getResources().getString(R.string.active_lock_text));
            activity.binding.newGameBtn.setVisibility(View.INVISIBLE);
        } else if (position < finishInx) {
            activity.binding.newGameBtn.setVisibility(View.INVISIBLE);
            activity.binding.lockText.setVisibility(View.INVISIBLE);
        } else {
            activity.binding.newGameBtn.setVisibility(View.VISIBLE);
            activity.binding.lockText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
