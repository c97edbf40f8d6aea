/*
 * Replays a recorded touch session. A local record file or a downloaded body is parsed on a
 * background HandlerThread into a question bean, screen info, an index-to-time table and a list of
 * touch beans. A main-thread handler then dispatches those touches into the attached Activity one
 * at a time. Message 2 carries the load request to the worker, and message 3 is the
 * self-rescheduling replay step, which pause removes and resume and reset send again.
 * startPlayback must come first, since it sets playing, which attachActivity requires.
 */
package com.minovex.record.manager

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.minovex.activityrecordscreen.activity.ExitDialog
import com.minovex.k.Callback
import com.minovex.k.Listener
import com.minovex.k.VolumeChangeObserver
import com.minovex.k.drawing.PaintingView
import com.minovex.k.f.BaseBean
import com.minovex.k.f.RecordScreenBean
import com.minovex.k.f.ScreenInfoBean
import com.minovex.record.util.RecordUtils
import org.json.JSONObject
import java.io.File
import java.io.IOException

class PlaybackController {

    /**
     * Maps a bean index to a value from the header's time_stamp array; once bean n is dispatched,
     * entry n, if present, goes to timeCallback.
     */
    private var timestamps: SparseArray<Long>? = null
    /**
     * Index of the next bean message 3 dispatches; only message 3 advances it and startPlayback
     * resets it to 0.
     */
    private var index = 0
    private var playing: Boolean = false
    private var recordBeans: ArrayList<RecordScreenBean>? = null;
    private var beanCallback: Callback<BaseBean?>? = null
    private var timeCallback: Callback<Long?>? = null
    private var finishCallback: Listener? = null
    private var context: Context? = null
    private var activity: Activity? = null
    private var recordThread: HandlerThread? = null
    private var workerHandler: Handler? = null
    private var mainHandler: Handler? = null

    private var screenInfo: ScreenInfoBean? = null
    private var overlayView: PaintingView? = null
    /**
     * Keeps attachOverlay from adding a second overlay or observer on a repeated attachActivity.
     */
    private var overlayAdded = false
    private var screenWatcher: VolumeChangeObserver? = null

    //后台线程加载录屏数据
    class PlaybackHandler(myLooper: Looper, backgroundLooper: Looper, private val owner: PlaybackController) : Handler(backgroundLooper) {
        /**
         * Runs on the looper passed as backgroundLooper, which initHandlers sets to the record
         * thread, so loadRecord never blocks the main thread.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 2) {
                val urlValue = msg.data.getString("userUrl")
                val className = msg.data.getString("className")
                owner.loadRecord(urlValue, className)
            }
        }
    }

    /**
     * Runs on the worker thread and blocks on the file read or HTTP call. The first line of the
     * body is a JSON header with question, screen and time_stamp. Every later line is one
     * RecordScreenBean. Any exception ends the load and reports the playback as finished.
     */
    private fun loadRecord(urlValue: String?, className: String?) {
        // startPlayback checks only className, so an empty url returns here with playing still
        // true and no message 3 scheduled.
        if (urlValue == null || urlValue.isEmpty()) return

        try {
            // A local record file is read as it is; anything else is downloaded.
            val localFile = File(urlValue)
            val value: String? = if (localFile.isFile) localFile.readText() else {
                val httpCall = RecordUtils.newHttpCall(urlValue)
                // execute is synchronous; a non-200 or bodiless response closes the call and
                // becomes the IOException caught below.
                val callResult = httpCall.execute()
                val responseBody = callResult.body()
                val code = callResult.code()
                if (code == 200 && responseBody != null) responseBody.string() else {
                    callResult.close()
                    throw IOException("record download failed: $code")
                }
            }
            if (value != null) {
                val lineSegments = value.split("\n")
                for ((idx, line) in lineSegments.withIndex()) {
                    if (idx == 0) {
                        val root = JSONObject(line)
                        val questionRaw = root.optString("question")
                        // question and screen are stored as strings holding JSON, so each is
                        // parsed a second time.
                        val questionJson = JSONObject(questionRaw)
                        if (className == null || className.isEmpty()) continue
                        //建立对应的bean类
                        val loadClass = Class.forName(className)
                        // The class must be a BaseBean with a public no-arg constructor, or the
                        // exception aborts the load.
                        val withClassLoader = loadClass.newInstance() as BaseBean
                        //解析题目内容
                        val questionBean = withClassLoader.parse(questionJson)

                        //解析录屏屏幕数据
                        val screenRaw = root.optString("screen")
                        val screenJson = JSONObject(screenRaw)
                        screenInfo = ScreenInfoBean.parse(screenJson)

                        //解析时间戳
                        val stampArray = root.optJSONArray("time_stamp")
                        if (stampArray != null) {
                            for (step in 0 until stampArray.length()) {
                                val stampItem = stampArray.optJSONObject(step)
                                // Each element is a one-key object whose key is the bean index as
                                // text; {"3": 1500} stores 1500 under index 3, and a non-numeric
                                // key throws.
                                val stampKey = stampItem.keys().next()
                                timestamps?.put(stampKey.toInt(), stampItem.optLong(stampKey))
                            }
                        }

                        // Still on the worker thread, so beanCallback is invoked off the main
                        // thread.
                        deliverBean(questionBean)
                    } else {
                        val bean = RecordScreenBean()
                        RecordScreenBean.parseInto(bean, line)
                        recordBeans?.add(bean)
                    }
                }

                mainHandler ?: return
                // The first bean's timestamp is the delay in milliseconds before it is dispatched;
                // message 3 uses each later timestamp as the gap before that bean.
                mainHandler!!.sendEmptyMessageDelayed(3, recordBeans!![0].timestamp)
            }

        }catch (e: Exception) {
            e.printStackTrace()
            // The finish callback and playing are changed on the main thread, as on the normal end
            // path of message 3.
            mainHandler?.post {
                finishCallback?.onEvent()
                playing = false
            }
        }

    }

    /**
     * screenInfo is set on the worker thread, so nothing happens before the header is parsed; each
     * call adds the height to the current padding again.
     */
    private fun applyStatusBarOffset(root: Activity) {
        val safeTop = screenInfo?.safeTopHeight ?: return
        if (safeTop <= 0) return

        val decor = root.window.decorView
        decor.setPadding(
            decor.paddingLeft,
            decor.paddingTop + safeTop,
            decor.paddingRight,
            decor.paddingBottom
        )
    }

    /**
     * Showing the dialog doesn't pause playback; confirm pauses, releases RecordManager and
     * finishes the activity, replay resumes at the current index, and cancel only pauses.
     */
    private fun promptExit(hostActivity: Activity) {
        val dialog = ExitDialog(hostActivity)
        dialog.setOnConfirmListener(object: Listener{
            override fun onEvent() {
                dialog.dismiss()
                pausePlayback()
                val recorder = RecordManager.instance
                recorder.release()
                hostActivity.finish()
            }
        })

        dialog.setOnReplayListener(object : Listener{
            override fun onEvent() {
                dialog.dismiss()
                resumePlayback()
            }
        })

        dialog.setOnCancelListener(object : Listener { //取消键处理
            override fun onEvent() {
                pausePlayback()
            }
        })

        if (!hostActivity.isFinishing && !hostActivity.isDestroyed) {
            dialog.show()
        }
    }

    private fun initHandlers() {
        if (recordThread == null) {
            recordThread = HandlerThread("recordThread")
        }
        if (workerHandler != null) return
        // Reached only while workerHandler is null; getLooper blocks until the started thread has
        // prepared its looper.
        recordThread?.start()
        val myLooper: Looper? = recordThread?.looper
        if (myLooper != null) {
            workerHandler = PlaybackHandler(myLooper, myLooper, this)
        }

        mainHandler ?: run {
            //主线程回放触摸事件
            mainHandler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    // The message after the last bean finds index equal to size and ends playback
                    // instead of rescheduling.
                    if (msg.what == 3) {

                        val beans: ArrayList<RecordScreenBean> = recordBeans ?: return

                        if (index < beans.size) {
                            val nextBean: RecordScreenBean = beans[index]
                            val currentActivity = activity
                            // With no live activity the bean is skipped, but timing and index
                            // still advance.
                            if (currentActivity != null && !currentActivity.isDestroyed && !currentActivity.isFinishing) {
                                val type = nextBean.type
                                if (type == MotionEvent.ACTION_DOWN || type == MotionEvent.ACTION_UP || type == MotionEvent.ACTION_MOVE) {
                                    // Only down, up and move are replayed, with downTime,
                                    // eventTime and metaState 0.
                                    val event = MotionEvent.obtain(0, 0, type, nextBean.x, nextBean.y, 0)
                                    currentActivity.dispatchTouchEvent(event)
                                }
                            }

                            //设置下一条
                            var step = 0L
                            // Timestamps 100, 30, 50 give dispatches at 100, 130 and 180 ms after
                            // loading, then the end message at once, since step stays 0.
                            if (index + 1 < beans.size) {
                                step = beans[index + 1].timestamp
                            }
                            mainHandler?.sendEmptyMessageDelayed(3, step)
                            index += 1

                            // SparseArray.get returns null for a missing index, so only beans
                            // listed in time_stamp reach timeCallback.
                            val timestamp = timestamps!!.get(index - 1) ?: return
                            timeCallback?.onResult(timestamp)
                        }else if (index >= beans.size) {
                            val recorder = RecordManager.instance
                            recorder.release()
                            finishCallback?.onEvent()
                            playing = false
                        }
                    }
                }
            }
        }
    }

    /**
     * The first child of the content frame must be a ViewGroup or the cast throws.
     */
    private fun attachOverlay(targetActivity: Activity) {
        if (overlayAdded) return

        val rootView = targetActivity.findViewById<View?>(android.R.id.content)
        rootView?.let { container ->

            val contentView = (container as ViewGroup).getChildAt(0)
            overlayView = PaintingView(targetActivity)
            (contentView as ViewGroup).addView(overlayView)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Raises the overlay above children with elevation so its drawing stays on top.
                overlayView?.translationZ = 10f
            }

            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            // addView has given the overlay the parent's default params, which are widened here to
            // MATCH_PARENT.
            val layoutParams = overlayView?.layoutParams
            layoutParams?.width = width
            layoutParams?.height = height
            overlayView?.layoutParams = layoutParams
        }

        // The decrease event skips the current delay through resetPlayback; the increase event
        // opens the exit dialog.
        screenWatcher = VolumeChangeObserver(targetActivity)
        screenWatcher?.register()
        screenWatcher?.setDecreaseListener(object : Listener{
            override fun onEvent() {
                resetPlayback()
            }
        })
        screenWatcher?.setIncreaseListener(object : Listener{
            override fun onEvent() {
                promptExit(targetActivity)
            }
        })

        // Set even when no content view was found, so a later call doesn't retry.
        overlayAdded = true
    }

    private fun deliverBean(questionBean: BaseBean?) {
        if (questionBean != null && questionBean.name != null) {
            RecordUtils.setLocale(context, questionBean.name!!)
        }
        if (questionBean != null) beanCallback?.onResult(questionBean)
    }

    /**
     * Clears data from an earlier playback and queues the load, returning before anything is read.
     */
    fun startPlayback(userUrl: String?, mContext: Context, className: String?) {
        if (className == null || className.isEmpty()) return

        if (recordBeans == null) recordBeans = ArrayList<RecordScreenBean>() else recordBeans!!.clear()
        if (timestamps == null) timestamps = SparseArray<Long>() else timestamps!!.clear()
        val originalUrl = "record path : $userUrl"

        context = mContext
        playing = true
        index = 0

        val msg = Message.obtain()
        msg.what = 2
        val info = Bundle()
        info.putString("userUrl", userUrl)
        info.putString("className", className)
        msg.data = info

        // Must precede the send, since workerHandler is null on first use and after release.
        initHandlers()
        workerHandler?.sendMessage(msg)
    }

    /**
     * Removing pending message 3 freezes index at the next undispatched bean, where resumePlayback
     * restarts.
     */
    fun pausePlayback() {
        val handler: Handler = mainHandler ?: return
        if (playing) {
            playing = false
            handler.removeMessages(3)
        }
    }

    /**
     * With both handlers null, pause, resume and reset do nothing until startPlayback builds new
     * ones.
     */
    fun release() {
        playing = false
        mainHandler = null
        workerHandler = null
        recordThread?.quit()
        recordThread = null
        activity = null
        context = null
        screenWatcher?.unregister()
        screenWatcher = null
    }

    fun attachActivity(playbackActivity: Activity?) {
        if (!isPlaying()) return

        activity = playbackActivity
        if (playbackActivity != null) {
            attachOverlay(playbackActivity)
            applyStatusBarOffset(playbackActivity)
        }
    }

    fun isPlaying(): Boolean {
        return playing
    }

    /**
     * index is unchanged and message 3 fires at once, so the next bean goes out without its delay,
     * even while paused.
     */
    fun resetPlayback() {
        val handler: Handler = mainHandler ?: return

        handler.removeMessages(3)
        handler.sendEmptyMessageDelayed(3, 0L)
    }

    /**
     * The current bean's full timestamp is waited again, so a pause in the middle of a gap
     * restarts that whole gap.
     */
    fun resumePlayback() {
        val handler: Handler = mainHandler ?: return

        val beans = recordBeans ?: return

        if (!playing) {
            val current = beans[index]
            playing = true
            handler.sendEmptyMessageDelayed(3, current.timestamp)
        }
    }

    fun setFinishCallback(listener: Listener?) { this.finishCallback = listener }

    /**
     * Invoked on the worker thread from loadRecord.
     */
    fun setBeanCallback(callback: Callback<BaseBean?>?) { this.beanCallback = callback }

    /**
     * Invoked on the main thread from message 3.
     */
    fun setTimeCallback(callback: Callback<Long?>?) { this.timeCallback = callback }

    /**
     * With no overlay nothing happens; otherwise ev must not be null.
     */
    fun forwardTouchEvent(ev: MotionEvent?) {
        val paintView = overlayView
        paintView?.handleTouch(ev!!)
    }
}
