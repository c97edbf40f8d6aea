/*
 * Handles the result of a feedback upload by dismissing the progress dialog FeedbackActivity
 * showed. On failure it shows a toast and leaves the form open so the user can send again. On
 * success it shows a confirmation dialog that cannot be dismissed, logs the text, and finishes the
 * activity as submitted when its button is pressed.
 */
package com.minovex.business.settings.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.utils.FeedbackLogger;
import com.minovex.dialog.MessageDialog;
import com.minovex.feedback.FeedbackCallback;

class FeedbackSubmitCallback implements FeedbackCallback {
    final FeedbackActivity activity;
    final ProgressDialog progressDialog;
    final String feedbackText;

    FeedbackSubmitCallback(FeedbackActivity activity, ProgressDialog progressDialog,
                           String feedbackText) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.feedbackText = feedbackText;
    }

    @Override
    public void onSubmitFailed() {
        // The dialog is dismissed first in both outcomes, since it was made non-cancelable.
        progressDialog.dismiss();
        Toast.makeText(activity,
                R.string.feedback_submit_failed,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubmitSucceeded() {
        progressDialog.dismiss();
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitleRes(R.string.feedback_success);
        dialog.setMessageRes(R.string.feedback_success_message);
        dialog.setNegativeButton(R.string.confirm,
                dialog1 -> {
                    activity.finishFeedback(true);
                });
        // The only way out is the button, so the exit is always logged as submitted.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        FeedbackLogger.logFeedback(feedbackText);
    }
}
