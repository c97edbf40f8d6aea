/*
 * A click handler that only forwards. It captures the complete dialog's views and two callbacks
 * when it is built. Each time it fires, it passes them unchanged, plus the clicked view, to
 * ActiveCompleteUtils.hideCompleteDialog. It has no state of its own beyond these references.
 */
package com.minovex.active.complete;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.animator.ValueUpdateAnimateView;
import com.minovex.crash.callback.Callback;

/**
 * Close button of the event complete dialog: hands its views to
 * ActiveCompleteUtils.hideCompleteDialog, with the clicked view.
 */
class CompleteDialogClickListener implements View.OnClickListener {
    private final ValueUpdateAnimateView amplifyBgImg;
    private final View activeBackground;
    private final ImageView completeStar1, completeStar2, completeStar3, completeStar4, completeStar5;
    private final Button closeBtn, shareBtn;
    private final TextView nameTv, dateTv;
    private final View view;
    private final FrameLayout activeCompleteParent;
    private final View parent;
    /**
     * The end and start callbacks are only stored and forwarded; when they run is decided inside
     * hideCompleteDialog.
     */
    private final Callback endListener, startListener;

    /**
     * Every reference is stored as passed, nulls included, and is forwarded unchanged on each
     * click.
     */
    CompleteDialogClickListener(ValueUpdateAnimateView amplifyBgImg, View activeBackground,
            ImageView completeStar1, ImageView completeStar2, ImageView completeStar3,
            ImageView completeStar4, ImageView completeStar5, Button closeBtn, Button shareBtn,
            TextView nameTv, TextView dateTv, View view, FrameLayout activeCompleteParent, View parent,
            Callback endListener, Callback startListener) {
        this.amplifyBgImg = amplifyBgImg;
        this.activeBackground = activeBackground;
        this.completeStar1 = completeStar1;
        this.completeStar2 = completeStar2;
        this.completeStar3 = completeStar3;
        this.completeStar4 = completeStar4;
        this.completeStar5 = completeStar5;
        this.closeBtn = closeBtn;
        this.shareBtn = shareBtn;
        this.nameTv = nameTv;
        this.dateTv = dateTv;
        this.view = view;
        this.activeCompleteParent = activeCompleteParent;
        this.parent = parent;
        this.endListener = endListener;
        this.startListener = startListener;
    }

    @Override
    public void onClick(View clickView) {
        // The argument order must match hideCompleteDialog's parameters. The clicked view is the
        // only value that changes from one call to the next.
        ActiveCompleteUtils.hideCompleteDialog(amplifyBgImg, activeBackground, completeStar1,
                completeStar2, completeStar3, completeStar4, completeStar5, closeBtn, shareBtn,
                nameTv, dateTv, view, activeCompleteParent, parent, endListener, startListener,
                clickView);
    }
}
