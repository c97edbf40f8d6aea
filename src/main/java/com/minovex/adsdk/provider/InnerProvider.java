/*
 * Uses a ContentProvider only as a startup hook: Android calls a provider's onCreate on the main
 * thread before Application.onCreate. This provider uses that moment to start WebView setup,
 * foreground monitoring and activity tracking. Every data method is an inert stub, so it serves no
 * content.
 */
package com.minovex.adsdk.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.adsdk.common.ActivityTracker;
import com.minovex.adsdk.WebViewInitializer;
import com.minovex.adsdk.ForegroundMonitor;

public class InnerProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Any exception from initialization is printed and swallowed so it cannot abort process
        // startup. Returning true keeps the provider marked as loaded whether or not init
        // succeeded.
        try {
            initSdk(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // This and the other data methods return only 0 or null, so any query, insert, update,
        // delete or getType against this provider does nothing.
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    private void initSdk(Context applicationContext) {
        // The three calls below take an Application, so if the provider's context is anything
        // else, none of them run and the SDK hooks stay unstarted.
        if (!(applicationContext instanceof Application)) {
            return;
        }

        Application application = (Application) applicationContext;
        WebViewInitializer.start(application);

        ForegroundMonitor.getInstance().register(application);
        ActivityTracker.getInstance().init(application);
    }
}
