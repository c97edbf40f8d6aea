/*
 * Confirmation dialog for leaving the app. It logs its own exposure with the caller-supplied
 * source, hides its ad area, and styles its background and title before wiring its two buttons.
 * The left button logs a cancel event and dismisses the dialog. The right button logs a quit event
 * and calls the optional exit callback set through setExitListener, without dismissing the dialog
 * itself.
 */
package com.minovex.business.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.minovex.binding.ExitConfirmDialogBinding;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.crash.callback.Callback;

public class ExitDialog extends BaseDialog {


    private ExitConfirmDialogBinding binding;
    private Callback exitListener;

    private final String source;

    public ExitDialog(@NonNull Context context, String source) {
        super(context);
        this.source = source;
    }

    @Override
    protected View createContentView() {
        // Inflates only once, so repeated calls return the same root view; initContent reads
        // binding, so this must have run first.
        if (binding == null) {
            binding = ExitConfirmDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("exit_dlg", source, true);
        binding.adGroup.setVisibility(View.GONE);
        applyDialogBackground(binding.layout);
        applyDialogTitleBackground(binding.title);
        binding.adSpaceLineView.setVisibility(View.GONE);
        binding.leftBtn.setOnClickListener((v) -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("cancel", "exit_dlg");
            dismiss();
        });
        binding.rightBtn.setOnClickListener((v) -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("quit", "exit_dlg");
            if (exitListener != null) {
                exitListener.invoke();
            }
        });
    }

    public void setExitListener(Callback exitListener) {
        this.exitListener = exitListener;
    }
}
