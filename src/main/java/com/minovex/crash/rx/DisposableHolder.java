/*
 * Collects every subscription reported through DisposableListener into one CompositeDisposable, so
 * that dispose cancels them all together.
 */
package com.minovex.crash.rx;

import io.reactivex.disposables.Disposable;

public class DisposableHolder implements DisposableListener {
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onSubscribed(Disposable disposable) {
        disposables.add(disposable);
    }


    /**
     * After this call, CompositeDisposable disposes any subscription added later at once.
     */
    public void dispose() {
        disposables.dispose();
    }
}
