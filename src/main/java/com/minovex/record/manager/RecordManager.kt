/*
 * Process-wide singleton that holds recording settings, an MMKV-backed usage counter and user ID,
 * and a lazily created PlaybackController. init must run first. Until init sets store,
 * getRecordCount returns 0, useRecord does nothing and getUserId returns a fresh unsaved UUID on
 * each call. canRecord compares the stored counter, which useRecord increments, against the limit
 * passed to init.
 */
package com.minovex.record.manager

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.minovex.k.Callback
import com.tencent.mmkv.MMKV
import java.util.UUID

class RecordManager {

    companion object {
        /**
         * Shared by all instances and 50 until init replaces it; -1 means no limit, as checked in
         * canRecord.
         */
        private var maxRecordCount = 50

        val instance: RecordManager
            get() = SingletonHolder.manager

        private object SingletonHolder {
            @SuppressLint("StaticFieldLeak") val manager = RecordManager()
        }
    }

    private var uploadCallback: Callback<String>? = null


    /**
     * Releases the controller and drops it, so the next getRecordQueue call builds a new one.
     */
    fun release() {
        recordQueue?.run {
            release()
            recordQueue = null
        }
    }

    /**
     * Passes the callback given to init; before init it is null.
     */
    fun newUploader(context: Context): RecordManager2 =
        RecordManager2(context, uploadCallback)

    private var recordQueue: PlaybackController? = null

    fun getRecordQueue(): PlaybackController? {
        if (recordQueue == null) {
            recordQueue = PlaybackController()
        }
        return recordQueue
    }

    private var store: MMKV? = null

    var uploadUrl = "https://cdn.example/record/"

    fun getRecordCount(): Int {
        return store?.decodeInt("local_record_max_count", 0) ?: 0
    }

    private var screenDensity = 0
    fun getScreenDensity(context: Context): Int {
        if (screenDensity == 0) {
            screenDensity = context.resources.displayMetrics.densityDpi
        }
        return screenDensity
    }

    fun init(
        context: Context,
        maxRecordCount: Int,
        recordUploadUrl: String,
        uploadCallback: Callback<String>?
    ) {
        this.uploadCallback = uploadCallback
        RecordManager.maxRecordCount = maxRecordCount
        this.uploadUrl = recordUploadUrl

        MMKV.initialize(context)
        store = MMKV.defaultMMKV()
    }

    fun canRecord(): Boolean {
        // With a limit of 50, a stored count of 49 allows recording and 50 does not.
        return maxRecordCount == -1 || getRecordCount() < maxRecordCount
    }

    fun hasPendingRecords(): Boolean {
        return recordQueue?.isPlaying() ?: false
    }

    fun getUserId(): String {
        var userId = store?.decodeString("local_user_id", null)
        // Once store exists, the ID is generated once and persisted, so later calls return the
        // same value.
        if (userId == null) {
            userId = UUID.randomUUID().toString()
            if (TextUtils.isEmpty(userId)) {
                store?.removeValueForKey("local_user_id")
            } else {
                store?.encode("local_user_id", userId)
            }

        }
        return userId
    }

    fun useRecord() {
        store?.run {
            encode("local_record_max_count", decodeInt("local_record_max_count", 0) + 1)
        }
    }

}
