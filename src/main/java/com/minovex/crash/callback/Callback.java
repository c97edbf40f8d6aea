/*
 * Callback with no arguments or result, run to signal that an event happened.
 */
package com.minovex.crash.callback;

public interface Callback {

    void invoke();
}
