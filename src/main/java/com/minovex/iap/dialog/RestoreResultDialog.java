/*
 * Shows a restore outcome as a text and an icon, both chosen by the success flag, and a tap
 * anywhere on the content dismisses it.
 */
package com.minovex.iap.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.binding.RestoreDialogBinding;
import com.minovex.common.base.BaseDialog;

public class RestoreResultDialog extends BaseDialog {
    private final boolean success;
    private RestoreDialogBinding binding;

    public RestoreResultDialog(@NonNull Context context, boolean success) {
        super(context);
        this.success = success;
    }

    @Override
    protected View createContentView() {
        // Inflates only once, so later calls, including the one in initContent, return the same
        // root view rather than a new one.
        if (binding == null) {
            binding = RestoreDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        int txtRid = success ? R.string.restore_success : R.string.restore_fail;
        binding.restoreStateTv.setText(txtRid);
        int imgRid = success ? R.mipmap.ic_success : R.mipmap.ic_fail;
        // Glide, tied to the text view, loads the local image resource into the icon view and
        // scales it to fit inside.
        Glide.with(binding.restoreStateTv)
                .load(imgRid)
                .centerInside()
                .into(binding.restoreStateIv);
        createContentView().setOnClickListener(v -> dismiss());
        applyDialogBackground(binding.layout);
    }
}
