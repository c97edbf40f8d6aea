/*
 * Base `ViewModel` that owns a `DisposableHolder`. Subclasses add their subscriptions to
 * `resources`, and `onCleared` disposes them all when the owner's scope ends.
 */
package com.minovex.common.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.minovex.crash.rx.DisposableHolder;

public class BaseViewModel extends AndroidViewModel {

    protected DisposableHolder resources = new DisposableHolder();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        resources.dispose();
    }
}
