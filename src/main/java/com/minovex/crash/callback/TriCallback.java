/*
 * Generic callback that receives three values of independent types in one call.
 */
package com.minovex.crash.callback;

public interface TriCallback<T1, T2, T3> {
    void accept(T1 t1, T2 t2, T3 t3);
}
