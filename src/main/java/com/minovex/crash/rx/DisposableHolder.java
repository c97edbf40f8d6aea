package com.minovex.crash.rx;

import io.reactivex.disposables.Disposable;

/**
 * Passes each subscription's Disposable to the disposables field.
 */
public class DisposableHolder implements DisposableListener {
    io.reactivex.disposables.a_2 disposables = new io.reactivex.disposables.a_2();

    @Override
    public void onSubscribed(Disposable disposable) {
        disposables.b(disposable);
    }


    public void dispose() {
        disposables.d();
    }
}
