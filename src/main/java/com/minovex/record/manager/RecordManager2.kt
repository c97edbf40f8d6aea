package com.minovex.record.manager

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import com.minovex.k.Callback
import com.minovex.k.f.BaseBean
import com.minovex.k.f.ScreenInfoBean
import com.minovex.record.util.RecordUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Writes each solve record as a text file whose first line is a JSON header and whose later lines
 * are touch events. File writes and batch uploads run on its own HandlerThread, and callback
 * receives the mapped file name after each successful upload.
 */
class RecordManager2(private val context: Context, val callback: Callback<String>?) {

    /**
     * When set, its key replaces buildRecordKey as the record path in both logRecord and
     * stampRecord; a null key from it leaves localPath null.
     */
    private var keyProvider: KeyProvider? = null
    /**
     * Optional renaming of a record file name before it is appended to the upload URL and passed
     * to callback.
     */
    private var nameProvider: FileNameMapper? = null

    /**
     * Time base for the delta in recordTouch. logRecord sets it from System.currentTimeMillis, and
     * each recordTouch then sets it from MotionEvent.eventTime.
     */
    private var lastEventTime: Long = 0
    /**
     * Reused for each touch line and emptied after every send.
     */
    private val eventBuffer = StringBuilder()
    /**
     * Path of the record in progress, copied into every message by sendRecordMessage, so logRecord
     * or stampRecord must set it before touches are recorded.
     */
    private var localPath: String? = null

    private var recordThread: HandlerThread? = null
    private var handler: Handler? = null

    /**
     * The worker thread starts at construction, so messages can be queued at once.
     */
    init {
        initHandler(context)
    }

    /**
     *写入解题记录数据
     * @param localPath 写入记录的本地路径
     * @param content 要写入的内容
     * @param covered 是否为向文件中覆盖写入
     */
    @Synchronized
    private fun writeRecord(localPath: String?, content: String?, covered: Boolean) {
        // A null or empty path or content writes nothing.
        if (localPath.isNullOrEmpty() || content.isNullOrEmpty()) {
            return
        }
        try {
            val recordFile = File(localPath)
            // With covered false and no file yet, the content is dropped, so the header (covered
            // true) must be written first for later appends to land.
            if (!recordFile.exists() || covered) {
                if (covered) {
                    RecordUtils.toFile(localPath)
                    val writer = FileWriter(localPath)
                    val bw = BufferedWriter(writer)
                    bw.write(content)
                    bw.flush()
                    bw.close()
                }
                return
            }
            val fis = FileInputStream(recordFile.absolutePath)
            val ir = InputStreamReader(fis)
            val br = BufferedReader(ir)
            val line = br.readLine()
            fis.close()
            br.close()
            // An empty first line means there is no header, so nothing is appended.
            if (TextUtils.isEmpty(line)) {
                return
            }
            // A first line that is not JSON throws here and is caught, so the append is skipped.
            val lineData = JSONObject(line)
            if (lineData.optBoolean("isUpload")) {//追加新内容前重置上传标记
                putJsonField(recordFile, "isUpload", false)
            }
            // Appended lines start with a newline so each event stays on its own line after the
            // header, e.g. "header\n0,250,120.5,300.0".
            val writer = FileWriter(localPath, true)
            val bw = BufferedWriter(writer)
            bw.write("\n$content")
            bw.flush()
            bw.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the header with a time_stamp array seeded with {"0": creation time}, which
     * appendTimeStamp extends later. It returns null on JSONException, and logRecord then stops.
     */
    private fun buildRecordJson(trackInfo: BaseBean, appVersion: String, screenInfo: ScreenInfoBean): String? {
        try {
            val record = JSONObject()
            record.put("data_version", 1)
            record.put("app_version", appVersion)
            record.put("isUpload", false)
            record.put("question", trackInfo.toString())
            record.put("screen", screenInfo.toString())
            val timeStampData = JSONObject()
            timeStampData.put("0", System.currentTimeMillis())
            val timeStamps = JSONArray()
            timeStamps.put(timeStampData)
            record.put("time_stamp", timeStamps)
            return record.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 构建解题记录的存储文件名
     */
    private fun buildRecordKey() = "${RecordManager.instance.getUserId()}_${RecordManager.instance.getRecordCount()}"

    /**
     * The thread is created only when missing and started only when there is no handler. Calling
     * this again after construction does nothing, while calling it after release builds a fresh
     * thread and handler.
     */
    private fun initHandler(context: Context) {
        if (recordThread == null) {
            recordThread = HandlerThread("recordThread")
        }
        if (handler == null) {
            recordThread?.start()
            recordThread?.looper?.let {
                handler = RecordHandler(
                    it,
                    this,
                    context
                )
            }
        }
    }

    /**
     * 修改json文件首行中某个字段的值，其余行保持不变
     */
    @Synchronized
    private fun putJsonField(file: File, field: String, value: Any) {
        try {
            val fis = FileInputStream(file.absolutePath)
            val ir = InputStreamReader(fis)
            val br = BufferedReader(ir)
            // sb holds only the first line, and multi keeps every later line with its leading
            // newline. For example, "H\nA\nB" gives sb "H" and multi "\nA\nB", so writing newJson
            // plus multi leaves the body unchanged.
            val sb = StringBuilder("")
            val multi = StringBuilder()
            var i = 0
            do {
                val line = br.readLine()
                if (line != null) {
                    if (i != 0) {
                        multi.append("\n")
                        multi.append(line)
                    } else {
                        sb.append(line)
                    }
                } else {
                    break
                }
                i++
            } while (true)
            // A first line that is not JSON throws, is caught, and the file is left as it was.
            val json = JSONObject(sb.toString())
            json.put(field, value)
            val newJson = json.toString()
            fis.close()
            br.close()
            val writer = FileWriter(file.absolutePath, false)
            val bw = BufferedWriter(writer)
            val content = "$newJson$multi"
            bw.write(content)
            bw.flush()
            bw.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 文件上传
     */
    private fun uploadFile(url: String?, file: File): Boolean {
        // Returns true only for a successful response; any exception, including a 10-second
        // timeout, yields false.
        try {
            val body = RequestBody.create(
                MediaType.parse("application/octet-stream"), file
            )
            val request = Request.Builder()
                .url(url)
                .header("content-type", "application/octet-stream")
                .post(body)
                .build()
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
            val client = clientBuilder.build()
            // This is a blocking call. When RecordHandler runs it, later messages on the record
            // thread wait until it finishes.
            val response = client.newCall(request).execute()
            return if (response.isSuccessful) {
                response.close()
                true
            } else {
                response.close()
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 通过handler发送消息
     */
    private fun sendRecordMessage(content: String, isBaseRecord: Boolean) {
        // Empty content is not queued.
        if (content.isEmpty())
            return
        try {
            val msg = Message.obtain()
            msg.what = 1
            val b = Bundle()
            // The path is captured now, so a later change to localPath does not affect messages
            // already queued.
            b.putString("localPath", localPath)
            b.putString("content", content)
            // The flag travels under the key "isGameState" and becomes writeRecord's covered
            // argument: true overwrites the file and false appends to it.
            b.putBoolean("isGameState", isBaseRecord)
            msg.data = b
            // After release the handler is null, and the message is dropped.
            if (handler == null)
                return
            handler?.sendMessage(msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun appendTimeStamp(applicationContext: Context, recordDirName: String?) {
        try {
            // Works on whatever file RecordUtils.findLatestRecord returns for recordDirName, not
            // on localPath.
            val recentFilePath = RecordUtils.findLatestRecord(applicationContext, recordDirName)
            if (recentFilePath != null) {
                val localFile = RecordUtils.toFile(recentFilePath)
                if (localFile != null) {
                    val fis = FileInputStream(localFile.absolutePath)
                    val ir = InputStreamReader(fis)
                    val br = BufferedReader(ir)
                    val sb = StringBuilder("")
                    val multi = StringBuilder()
                    var i = 0
                    do {
                        val line = br.readLine()
                        if (line != null) {
                            if (i != 0) {
                                multi.append("\n")
                                multi.append(line)
                            } else {
                                sb.append(line)
                            }
                        } else {
                            break
                        }
                        i++
                    } while (true)
                    // Files whose header lacks a time_stamp array are left untouched.
                    val json = JSONObject(sb.toString())
                    val timeStamps = json.optJSONArray("time_stamp")
                    if (timeStamps != null) {
                        val timeStampData = JSONObject()
                        // After the loop, i equals the file's line count, so the new key is one
                        // more than that. A header plus three touch lines gives i 4 and key "5".
                        timeStampData.put((++i).toString(), System.currentTimeMillis())
                        timeStamps.put(timeStampData)
                        json.put("time_stamp", timeStamps)
                        val newJson = json.toString()
                        fis.close()
                        br.close()
                        val writer = FileWriter(localFile.absolutePath, false)
                        val bw = BufferedWriter(writer)
                        val content = "$newJson$multi"
                        bw.write(content)
                        bw.flush()
                        bw.close()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets localPath so later touch lines go to that key, then stamps the latest record; it writes
     * no header.
     */
    fun stampRecord(recordDirName: String?) {
        try {
            localPath = if (keyProvider != null) {
                keyProvider?.getKey()
            } else {
                buildRecordKey()
            }
            appendTimeStamp(context, recordDirName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setNameProvider(nameProvider: FileNameMapper?) {
        this.nameProvider = nameProvider
    }

    fun setKeyProvider(keyProvider: KeyProvider?) {
        this.keyProvider = keyProvider
    }

    /**
     * Starts a record by resolving localPath, building the header and queueing it as a covered
     * write, which replaces any existing file at that path. A null key or any null argument stops
     * before anything is queued.
     */
    fun logRecord(baseBean: BaseBean?, screenInfoBean: ScreenInfoBean?, version: String?) {
        try {
            localPath = if (keyProvider != null) {
                keyProvider?.getKey()
            } else {
                buildRecordKey()
            }
            if (localPath == null) {
                return
            }
            baseBean ?: return
            screenInfoBean ?: return
            version ?: return
            val headerJson = buildRecordJson(baseBean, version, screenInfoBean)
            if (headerJson == null) {
                return
            } else {
                // Touch deltas are measured from the moment the header is queued.
                lastEventTime = System.currentTimeMillis()
                sendRecordMessage(headerJson, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles messages one at a time on the record thread's looper, so this manager's writes and
     * uploads run in queue order.
     */
    class RecordHandler(looper: Looper, private val manager: RecordManager2, private val context: Context) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    //每次解题输出内容时
                    val localPath = msg.data.getString("localPath")
                    val content = msg.data.getString("content")
                    val isBaseRecord = msg.data.getBoolean("isGameState", false)
                    manager.writeRecord(localPath, content, isBaseRecord)
                }
                4 -> {
                    //开始批量上传数据
                    try {
                        // Batch upload: every file in the "record/" directory whose header has a
                        // false isUpload is sent.
                        val path = RecordUtils.getRecordDir(context, "record/")
                        if (path.isNullOrEmpty())
                            return
                        val recordDir = File(path)
                        if (!recordDir.isDirectory)
                            return
                        val files = recordDir.listFiles() ?: return
                        val sb = StringBuilder("")
                        for (file in files) {
                            val filePath = file.absolutePath
                            val fis = FileInputStream(filePath)
                            val ir = InputStreamReader(fis)
                            val br = BufferedReader(ir)
                            val firstLine = br.readLine()
                            fis.close()
                            br.close()
                            // A file with an empty or non-JSON first line throws here. The catch
                            // ends the whole batch, so later files wait for the next upload
                            // message.
                            val lineData = JSONObject(firstLine)
                            if (!lineData.optBoolean("isUpload")) {
                                var fileName = file.name
                                val nameProvider = manager.nameProvider
                                if (nameProvider != null) {
                                    fileName = nameProvider.mapFileName(fileName)
                                }
                                // The file name is appended to uploadUrl directly, with no
                                // separator inserted.
                                val url = "${RecordManager.instance.uploadUrl}${fileName}"
                                if (manager.uploadFile(url, file)) {
                                    // Only a successful upload sets the flag, so failed files are
                                    // retried in the next batch. writeRecord clears the flag again
                                    // when new lines are appended.
                                    manager.putJsonField(file, "isUpload", true)
                                    manager.callback?.onResult(fileName)
                                }
                                sb.setLength(0)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * quitSafely lets messages that are already due finish before the looper stops. Clearing
     * handler and recordThread lets startUpload recreate both.
     */
    fun release() {
        recordThread?.quitSafely()
        this.handler = null
        this.recordThread = null
        this.keyProvider = null
        this.nameProvider = null
    }

    /**
     * Recreates the thread if release has run, then queues the batch upload behind any writes
     * already queued.
     */
    fun startUpload(context: Context) {
        try {
            initHandler(context)
            handler?.sendEmptyMessage(4)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun recordTouch(ev: MotionEvent) {
        // Computes the delta since the previous event. If the event time is earlier than
        // lastEventTime, wall-clock time elapsed since lastEventTime is used instead. Example:
        // lastEventTime 1000 and eventTime 1250 give 250.
        val eventTime = if (ev.eventTime < lastEventTime) {
            System.currentTimeMillis() - lastEventTime
        } else {
            ev.eventTime - lastEventTime
        }
        // Each line has the form "action,delta,x,y", e.g. "0,250,120.5,300.0".
        eventBuffer.append(ev.action)
            .append(",").append(eventTime)
            .append(",").append(ev.x)
            .append(",").append(ev.y)
        lastEventTime = ev.eventTime
        sendRecordMessage(eventBuffer.toString(), false)
        eventBuffer.setLength(0)
    }

    /**
     * Supplies the record path used as localPath; a null result stops logRecord.
     */
    interface KeyProvider {
        fun getKey(): String?
    }

    /**
     * Maps a record file's name to the name used in the upload URL and the callback.
     */
    interface FileNameMapper {
        fun mapFileName(fileName: String): String
    }

}
