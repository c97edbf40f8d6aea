/*
 * Keeps the Context passed at construction and returns it unchanged from getContext().
 */
package com.minovex.di.provider;

import android.content.Context;

public class ContextHolder {
    private Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
