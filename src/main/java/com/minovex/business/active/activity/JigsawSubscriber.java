/*
 * Observer for the Integer result of each debug win save. It hands the given listener to
 * SubscribeObserver and keeps a reference to the activity.
 */
package com.minovex.business.active.activity;

import com.minovex.crash.rx.DisposableListener;
import com.minovex.crash.rx.SubscribeObserver;

import io.reactivex.disposables.Disposable;

class JigsawSubscriber extends SubscribeObserver<Integer> {

    final ActiveJigsawActivity activity;

    JigsawSubscriber(ActiveJigsawActivity activity, DisposableListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
    }
}
