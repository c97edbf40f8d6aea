/*
 * Generic callback that receives a single value of type T.
 */
package com.minovex.crash.callback;

public interface ValueCallback<T> {
    void accept(T t);
}
