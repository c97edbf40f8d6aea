/*
 * Watches system volume-change broadcasts for the music stream and tells the increase or decrease
 * listener which way the volume moved. register() builds a VolumeReceiver bound to this observer.
 * Each matching broadcast compares the current music volume with lastVolume, fires at most one
 * listener, then stores the new level. Listeners can be set or cleared at any time, and
 * unregister() returns at once unless register() ran first.
 */
package com.minovex.k

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

class VolumeChangeObserver(private val context: Context) {

    private var receiver: VolumeReceiver? = null
    private var registered = false

    private var increaseListener: Listener? = null
    private var decreaseListener: Listener? = null

    private val volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION"
    private val streamTypeExtra = "android.media.EXTRA_VOLUME_STREAM_TYPE"

    private var audioManager: AudioManager? =
        context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var lastVolume = getCurrentVolume()

    /**
     * Returns -1 only when audioManager is null.
     */
    fun getCurrentVolume(): Int = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1

    class VolumeReceiver(private val volumeChangeObserver: VolumeChangeObserver) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (volumeChangeObserver.volumeChangedAction == intent.action) {
                val type = intent.getIntExtra(volumeChangeObserver.streamTypeExtra, -1)
                if (type == AudioManager.STREAM_MUSIC) {
                    val current = volumeChangeObserver.getCurrentVolume()
                    // A reading of 0 counts as a decrease even when unchanged, so pressing volume
                    // down at 0 still fires the decrease listener, while an equal nonzero reading
                    // fires nothing.
                    if (current < volumeChangeObserver.lastVolume || current == 0) {
                        volumeChangeObserver.decreaseListener?.onEvent()
                    } else if (current > volumeChangeObserver.lastVolume) {
                        volumeChangeObserver.increaseListener?.onEvent()
                    }
                    // Updated after every music-stream broadcast so the next comparison uses this
                    // level.
                    volumeChangeObserver.lastVolume = current
                }
            }
        }
    }

    fun register() {
        receiver = VolumeReceiver(this)
        val filter = IntentFilter().apply {
            addAction(volumeChangedAction)
        }
        context.registerReceiver(receiver, filter)
        registered = true
    }

    fun unregister() {
        if (!registered) {
            return
        }
        // registered and receiver are reset only if unregisterReceiver succeeds; after an
        // exception both stay set.
        try {
            context.unregisterReceiver(receiver)
            receiver = null
            registered = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setIncreaseListener(listener: Listener?) {
        increaseListener = listener
    }

    fun setDecreaseListener(listener: Listener?) {
        decreaseListener = listener
    }
}
