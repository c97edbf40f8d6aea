/*
 * Shows a fixed layout with no logic of its own, taking all behaviour from BaseDialog;
 * onBackPressed only defers to the base class.
 */
package com.minovex.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.base.BaseDialog;

public class PreAdDialog extends BaseDialog{



    public PreAdDialog(@NonNull Context context) {
        super(context);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pre_ad;
    }

    @Override
    protected void initContent() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
