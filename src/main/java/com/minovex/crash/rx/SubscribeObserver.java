/*
 * Base Observer that reports its subscription to an optional DisposableListener; onNext and
 * onComplete are empty, so subclasses override only the events they need.
 */
package com.minovex.crash.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class SubscribeObserver<T> implements Observer<T> {

    private final DisposableListener listener;

    public SubscribeObserver(DisposableListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // A null listener means the subscription is tracked nowhere and cannot be cancelled
        // through a holder.
        if (listener != null) {
            listener.onSubscribed(d);
        }
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
