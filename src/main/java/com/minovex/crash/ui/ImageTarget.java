/*
 * Glide CustomTarget whose callbacks do nothing, so a loaded resource is dropped unless a subclass
 * overrides onResourceReady.
 */
package com.minovex.crash.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageTarget<T> extends com.bumptech.glide.request.target.CustomTarget<T> {
    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {

    }

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable com.bumptech.glide.request.transition.Transition<? super T> transition) {

    }
}
