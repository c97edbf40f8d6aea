/*
 * A bottom sheet offering to continue or restart a saved daily game, where a tap on either row
 * runs its callback without closing the sheet. Each show() sets the layout and binds the rows
 * again and keeps the window unfocusable while it appears. It then switches the window to
 * fullscreen, restores focus and holds the container's padding at zero.
 */
package com.minovex.business.dc.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.minovex.common.utils.WindowUtils;
import com.minovex.crash.callback.Callback;

public class ResumeDialog extends BottomSheetDialog{

    private Callback continueListener;
    private Callback restartListener;

    public ResumeDialog(@NonNull Context context) {
        super(context);
    }

    private void bindClickListeners() {
        View continueItem = findViewById(R.id.continueItem);
        View restartItem = findViewById(R.id.restartItem);

        // Rows missing from the layout are skipped. The callbacks are read at click time, so the
        // setters work before or after show.
        if (continueItem != null) {
            continueItem.setOnClickListener(v -> {
                if (continueListener != null) {
                    continueListener.invoke();
                }
            });
        }

        if (restartItem != null) {
            restartItem.setOnClickListener(v -> {
                if (restartListener != null) {
                    restartListener.invoke();
                }
            });
        }
    }

    public void setContinueListener(Callback listener) {
        this.continueListener = listener;
    }

    public void setRestartListener(Callback listener) {
        this.restartListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindClickListeners();
    }

    @Override
    public void show() {
        // Because the content view is set here, every show inflates the layout again and its
        // clicks must be rebound.
        setContentView(R.layout.dialog_dc_resume);
        bindClickListeners();
        WindowUtils.setFocusable(false, getWindow());
        super.show();
        Window window = getWindow();
        if (window == null){
            return;
        }
        WindowUtils.applyFullscreen(window.getDecorView());
        WindowUtils.setFocusable(true, window);
        View container = findViewById(R.id.container);
        if (container == null){
            return;
        }
        // Padding is reset each time the system UI visibility changes and once more from the
        // view's message queue, so padding added in either case is cleared.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            container.setPadding(0, 0, 0, 0);
        });
        container.post(()->{
            container.setPadding(0, 0, 0, 0);
        });
    }
}
