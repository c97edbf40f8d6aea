package com.minovex.crash.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Both overrides are empty, so calls to them have no effect.
 */
public class ImageTarget<T> extends com.bumptech.glide.request.h.c_2<T> {
    @Override
    public void g(@Nullable Drawable drawable) {

    }

    @Override
    public void b(@NonNull T resource, @Nullable com.bumptech.glide.request.i.b_2<? super T> transition) {

    }
}
