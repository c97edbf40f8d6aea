/*
 * Helpers for records saved under the app's files directory. They map paths to File objects,
 * creating parent directories, and pick the newest record whose base name starts with a URL
 * prefix. They also build an HTTP GET call with language, version and platform headers, apply a
 * locale to a context, and open the record activity after registering a result callback on the
 * record queue. findLatestRecord chains getRecordDir, toFile and getBaseName in that order.
 */
package com.minovex.record.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.text.TextUtils
import android.util.DisplayMetrics
import com.minovex.activityrecordscreen.activity.DebugUserRecordActivity
import com.minovex.k.Callback
import com.minovex.k.f.BaseBean
import com.minovex.record.manager.RecordManager
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.Locale

object RecordUtils {

/**
 * A null or empty path returns null before any File is built.
 */
fun toFile(path: String?): File? {
    if (TextUtils.isEmpty(path)) {
        return null
    } else {
        val file = File(path!!)
        // An existing path yields its File; a new path gets its parent directories made first,
        // and a bare name with no directory gives null.
        if (file.exists()) {
            return file
        } else if (!path.contains(File.separator)) {
            return null
        } else {
            val parent = file.parentFile ?: return null
            if (!parent.isDirectory || !parent.exists()) {
                parent.mkdirs()
            }
            return file
        }
    }
}

/**
 * Each call builds a new OkHttpClient, and the returned Call is not run, so the caller must
 * execute or enqueue it.
 */
fun newHttpCall(url: String): Call {
    val okHttpClient = OkHttpClient.Builder().build()
    val builder = Request.Builder()
    builder.url(url)
    builder.get()
    builder.addHeader("language", Locale.getDefault().language)
    builder.addHeader("apiVersion", "1")
    builder.addHeader("platform", "Android")

    return okHttpClient.newCall(builder.build())
}

/**
 * Any exception, including one from a non-numeric suffix, makes this return null.
 */
fun findLatestRecord(context: Context, url: String?): String? {
    var latest: String? = null
    try {
        if (TextUtils.isEmpty(url)) {
            return null
        } else {
            val dir = toFile(getRecordDir(context, "record"))
            var max = 0
            var position = 0
            if (dir != null && dir.isDirectory) {
                val subFiles = dir.listFiles()
                if (subFiles != null) {
                    val recordList = mutableListOf<String>()

                    for (file in subFiles) {
                        val baseName = getBaseName(file)
                        // A directory entry gets a fixed text as its base name here, so it joins
                        // the list only if that text starts with url.
                        if (!TextUtils.isEmpty(baseName)) {
                            if (baseName!!.startsWith(url!!)) {
                                recordList.add(baseName)
                            }
                        }
                    }
                    // Record names end with "_<number>"; the highest number is the latest record
                    for (i in recordList) {
                        val split = i.split("_")
                        val index = split[split.size - 1].toInt()
                        if (max < index) {
                            max = index
                            position = recordList.indexOf(i)
                        }

                    }
                    latest = recordList[position]
                    return latest
                } else {
                    return null
                }
            } else {
                return null
            }
        }
    } catch (e: Exception) {
        return null
    }
}

/**
 * Example: a files dir of /data/files and "record" give "/data/files/file/record".
 */
fun getRecordDir(context: Context, fileName: String): String? {
    val filesDir = context.filesDir
    val child = "file" + File.separator + fileName
    return if (null == filesDir) null else filesDir.absolutePath + File.separator + child
}

fun getBaseName(file: File?): String? {
    if (file == null || !file.exists()) {
        return null
    }

    if (file.isFile) {
        val fileName = file.name
        // Only the text before the first dot is kept, so "a.b.mp4" gives "a".
        val split = fileName.split("\\.".toRegex())
        return if (split.isNotEmpty()) split[0] else null
    }

    // A directory returns this fixed text instead of null.
    return "This is not a file!"
}

fun setLocale(context: Context?, lang: String) {
    if (TextUtils.isEmpty(lang) || null == context) {
        return
    }

    // "zh-CN" gives Locale("zh", "CN"), while "en" gives Locale("en", "-") with "-" as the
    // country.
    val split = lang.split("-".toRegex())
    val locale = if (split.size == 1) Locale(split[0], "-") else Locale(split[0], split[1])
    val res: Resources = context.resources
    val config: Configuration = res.configuration
    val dm: DisplayMetrics = context.resources.displayMetrics
    config.setLocale(locale)
    // The returned context is discarded, and the change takes effect through updateConfiguration
    // on the existing resources.
    context.createConfigurationContext(config)
    context.resources.updateConfiguration(config, dm)
}

@JvmStatic
fun openRecordActivity(
context: Context?,
url: String?,
className: String,
callback: Callback<BaseBean?>?
) {
    // The wrapper forwards each result to callback when it is not null. If getRecordQueue returns
    // null, nothing is registered, but the activity still starts.
    RecordManager.instance.getRecordQueue()?.setBeanCallback(object : Callback<BaseBean?> {
        override fun onResult(value: BaseBean?) {
            if (null != callback) {
                callback.onResult(value)
            }
            return
        }
    })
    // A null context skips the launch, though the callback above is already set.
    context?.let { DebugUserRecordActivity.start(it, url, className) }
}

}
