/*
 * A frame layout that, when attached below a top display cutout, adds the cutout height to its XML
 * top padding and reports that height through getSafeTop.
 */
package com.minovex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.common.utils.WindowUtil;

public class SafeTopFrameLayout extends FrameLayout {

    private int safeTop;
    private int paddingStart, paddingEnd, paddingTop, paddingBottom;

    public SafeTopFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeTopFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readPadding();
    }

    /**
     * Captured once at construction, so each attach rebuilds padding from the XML values and the
     * cutout does not pile up.
     */
    private void readPadding() {
        paddingStart = getPaddingStart();
        paddingEnd = getPaddingEnd();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
    }

    public int getSafeTop() {
        return safeTop;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int topCutoutHeight = WindowUtil.getTopCutoutHeight(this);
        if (topCutoutHeight <= 0) {
            return;
        }
        // safeTop stays 0 when there is no cutout, and keeps its last value if a later attach
        // finds none.
        safeTop = topCutoutHeight;
        setPadding(paddingStart,  topCutoutHeight + paddingTop, paddingEnd, paddingBottom);
    }
}
