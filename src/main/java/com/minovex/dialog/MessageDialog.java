/*
 * Builds a simple message dialog from values stored by chained setters. The setters only record
 * resource ids, text and listeners, and initContent later copies them into the inflated binding.
 * Because nothing is re-applied afterwards, a setter has an effect only if it is called before
 * initContent runs. Buttons appear only when a non-zero text resource was given, and
 * setNotCancelable blocks touch-outside, cancel and back-key dismissal together.
 */
package com.minovex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.minovex.binding.CommonMessageDialogBinding;
import com.minovex.common.base.BaseDialog;

public class MessageDialog extends BaseDialog {

    /**
     * Either listener may be null; the click handlers check before calling, so a button can be
     * shown with no action.
     */
    private OnDialogButtonListener positiveListener;
    private OnDialogButtonListener negativeListener;
    private CommonMessageDialogBinding binding;
    /**
     * Zero in any of these resource ids means "not set" and leaves the matching view untouched.
     */
    private int titleRes;
    private int messageRes;
    private String message;
    private int positiveButtonRes;
    private int negativeButtonRes;
    /**
     * Kept in addition to setCancelable(false) so that onBackPressed can skip the default handling
     * on its own.
     */
    private boolean notCancelable;

    public MessageDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    protected View createContentView() {
        // Reuses an existing binding, so initContent and setupData always work on the views that
        // were returned here.
        if (binding == null) {
            binding = CommonMessageDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        // Both buttons start hidden so that only the ones configured below become visible.
        binding.leftBtn.setVisibility(View.GONE);
        binding.rightBtn.setVisibility(View.GONE);
        if (titleRes != 0) {
            binding.title.setText(titleRes);
        }
        if (messageRes != 0) {
            binding.msg.setText(messageRes);
        }
        // Applied after messageRes, so a non-empty string wins when both are set; an empty or null
        // string keeps the resource text.
        if (!TextUtils.isEmpty(message)) {
            binding.msg.setText(message);
        }
        // The negative action goes on the right button and the positive action on the left.
        if (negativeButtonRes != 0) {
            binding.rightBtn.setVisibility(View.VISIBLE);
            binding.rightBtn.setText(negativeButtonRes);
            // The dialog itself is passed as the DialogInterface, letting the listener dismiss or
            // cancel it.
            binding.rightBtn.setOnClickListener(v -> {
                if (negativeListener != null)
                    negativeListener.onClick(this);
            });
        }
        if (positiveButtonRes != 0) {
            binding.leftBtn.setVisibility(View.VISIBLE);
            binding.leftBtn.setText(positiveButtonRes);
            binding.leftBtn.setOnClickListener(v -> {
                if (positiveListener != null)
                    positiveListener.onClick(this);
            });
        }
    }

    @Override
    protected void setupData() {
        applyDialogBackground(binding.layout);
        applyDialogTitleBackground(binding.title);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupListeners() {

    }

    public MessageDialog setNotCancelable() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        notCancelable = true;
        return this;
    }

    public MessageDialog setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public MessageDialog setMessageRes(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setPositiveButton(int textRes, OnDialogButtonListener listener) {
        this.positiveButtonRes = textRes;
        this.positiveListener = listener;
        return this;
    }

    public MessageDialog setNegativeButton(int textRes, OnDialogButtonListener listener) {
        this.negativeButtonRes = textRes;
        this.negativeListener = listener;
        return this;
    }

    @Override
    public void onBackPressed() {
        // Returning early swallows the back key once setNotCancelable has been called.
        if (notCancelable) return;
        super.onBackPressed();
    }

    public interface OnDialogButtonListener {
        void onClick(DialogInterface dialog);
    }
}
