/*
 * A `RecyclerView` that calls its adapter's `onDetachedFromRecyclerView` whenever the view itself
 * leaves the window. Adapter cleanup therefore also runs when the screen goes away, not only when
 * the adapter is replaced.
 */
package com.minovex.common.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseRecyclerView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getAdapter() != null) {
            getAdapter().onDetachedFromRecyclerView(this);
        }
    }
}
