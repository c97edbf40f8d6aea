package com.minovex.di.provider;

import android.content.Context;

/**
 * Provides the Context kept in the holder. Every get() returns that same held object.
 */
public final class ContextFactory implements javax.inject.Provider<Context> {
    private final ContextHolder holder;

    public ContextFactory(ContextHolder holder) {
        this.holder = holder;
    }

    public static ContextFactory create(ContextHolder holder) {
        return new ContextFactory(holder);
    }

    @Override
    public Context get() {
        Context context = holder.getContext();
        // The result is passed to Preconditions.checkNotNull with a non-null message before it is returned.
        dagger.internal.Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }
}
