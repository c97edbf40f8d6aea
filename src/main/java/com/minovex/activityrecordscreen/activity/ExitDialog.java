package com.minovex.activityrecordscreen.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.k.Listener;

/**
 * Asked during a playback: exit it (confirm), go on replaying (replay) or stop it where it is
 * (cancel, also by the back key). Its views are built in code.
 */
public class ExitDialog extends Dialog {
    private Listener confirmListener;
    private Listener replayListener;
    private Listener cancelListener;

    public ExitDialog(@NonNull Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setText("Exit the playback?");
        message.setPadding(0, 0, 0, padding);
        root.addView(message);

        root.addView(newButton(context, "Exit", () -> fire(confirmListener)));
        root.addView(newButton(context, "Replay", () -> fire(replayListener)));
        // cancel() dismisses the dialog and reaches the cancel listener below.
        root.addView(newButton(context, "Cancel", this::cancel));
        setContentView(root);

        super.setOnCancelListener(dialog -> {
            if (cancelListener != null) {
                cancelListener.onEvent();
            }
        });
    }

    private Button newButton(Context context, String text, Runnable action) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        return button;
    }

    /**
     * A button without a listener only closes the dialog.
     */
    private void fire(Listener listener) {
        if (listener != null) {
            listener.onEvent();
        } else {
            dismiss();
        }
    }

    public void setOnConfirmListener(Listener listener) {
        this.confirmListener = listener;
    }

    public void setOnReplayListener(Listener listener) {
        this.replayListener = listener;
    }

    public void setOnCancelListener(Listener listener) {
        this.cancelListener = listener;
    }
}
