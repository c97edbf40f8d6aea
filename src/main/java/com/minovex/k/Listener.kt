/*
 * Single-method listener notified of an event that carries no data.
 */
package com.minovex.k

interface Listener {
    fun onEvent()
}
