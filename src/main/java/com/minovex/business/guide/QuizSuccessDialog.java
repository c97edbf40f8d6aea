/*
 * Dialog that logs an event when its content is set up and shows two resource strings on separate
 * lines. Its start button logs another event, closes the dialog and runs an optional callback. The
 * back key is ignored.
 */
package com.minovex.business.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.minovex.binding.QuizFinishDialogBinding;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.crash.callback.Callback;

public class QuizSuccessDialog extends BaseDialog {

    private final String quizId;
    private QuizFinishDialogBinding binding;
    private final Context context;
    private Callback listener;

    public QuizSuccessDialog(@NonNull Context context, String quizId) {
        super(context);
        this.context = context;
        this.quizId = quizId;
    }

    @Override
    protected View createContentView() {
        // Inflated once; later calls reuse the same binding and root view.
        if (binding == null) {
            binding = QuizFinishDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        // The quiz id passed to the constructor goes into this log event.
        NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("quiz_success_dlg", quizId, false);

        // Joined with a line break so the two strings show as two lines in one text view.
        String text = context.getString(R.string.quiz_finish_text1) + "\n" + context.getString(R.string.quiz_finish_text2);
        ((TextView) findViewById(R.id.quizFinishText)).setText(text);

        binding.startBtn.setOnClickListener(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("quiz_start", "quiz_success_dlg");
            this.dismiss();
            // The callback is optional and runs only after the dialog has been dismissed.
            if (null != listener) {
                listener.invoke();
            }
        });

    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        // Not calling super means the back key does not close the dialog.
        return;
    }
}
