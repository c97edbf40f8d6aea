/*
 * Single-method callback that delivers one result value of type T.
 */
package com.minovex.k

interface Callback<T> {
    fun onResult(param: T)
}
