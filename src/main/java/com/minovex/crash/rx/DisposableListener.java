/*
 * Receives each Disposable when a subscription starts, so it can be cancelled later.
 */
package com.minovex.crash.rx;

import io.reactivex.disposables.Disposable;

public interface DisposableListener {
    void onSubscribed(Disposable D);
}
