/*
 * Writes exception reports as text files in a "crashLog" folder under the app's private files
 * directory. install makes an instance the process-wide default handler for uncaught exceptions.
 * That instance writes each crash at once and then passes it to the handler that was default
 * before. saveCrashAsync writes the same kind of file on a new thread for errors the app has
 * caught.
 */
package com.minovex.crash;

import android.content.Context;

import com.minovex.AppInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Set by install; until then it is null, and uncaughtException writes nothing because
     * writeCrashLog returns early on a null context.
     */
    private Context context;
    /**
     * The handler that was default when install ran; if it is null, nothing is chained after the
     * log is written.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static void saveCrashAsync(Context context, Throwable throwable, String type) {
        // Starts a fresh thread for each call so the caller never waits on file I/O; super.run
        // does nothing here because this Thread has no Runnable.
        new Thread() {
            @Override
            public void run() {
                super.run();
                writeCrashLog(context, throwable, type);
            }
        }.start();
    }

    public static File getCrashDir(Context context) {
        return new File(context.getFilesDir(), "crashLog");
    }

    private static void writeCrashLog(Context context, Throwable throwable, String type) {
        if (context == null) {
            return;
        }
        try {
            File dir = getCrashDir(context);
            // Names the file with a millisecond timestamp plus "_" and the type, so two writes of
            // the same type within one millisecond share a name, and the second overwrites the
            // first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd-HH-mm-ss-SSS").format(new Date());
            if (!dir.exists()) {
                dir.mkdir();
            }
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    // Prune old logs once the directory holds 200 or more
                    if (files.length >= 200) {
                        // With 250 files listed, array entries 0 to 199 are deleted and 50 remain
                        // before the new file is added; below 200 files nothing is deleted.
                        for (int i = 0; i < files.length && i < 200; i++) {
                            files[i].delete();
                        }
                    }
                    if (AppInfo.isDebugMode()) {
                        for (File file : files) {
                            String fileLine = "local crash log file:" + file.getName();
                        }
                    }
                }
            }

            File file = new File(dir, timeStamp + "_" + type);
            BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
            StringBuilder log = new StringBuilder();
            // A null throwable fails here after the file has already been created, so the catch
            // below runs and leaves that file empty.
            log.append("versionName:").append(AppInfo.getVersionName()).append("\n")
                    .append("versionCode:").append(AppInfo.getBuildCode()).append("\n")
                    .append("channel:").append(AppInfo.getChannel()).append("\n")
                    .append("type:").append(type).append("\n")
                    .append("errMsg:").append(throwable.getMessage()).append("\n\n");
            fos.write(log.toString().getBytes());
            // The stack trace follows the header in the same buffered stream; flush and close push
            // it all to disk.
            throwable.printStackTrace(new PrintStream(fos));
            fos.flush();
            fos.close();
            String outLine = "out log file to :" + file.getAbsolutePath();
        } catch (Exception e) {
            String failLine = "out log file fail :" + e.getMessage();
            e.printStackTrace();
        }
    }


    public void install(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // install must run before any crash, and it keeps the previous default so
        // uncaughtException can chain to it.
        Thread.setDefaultUncaughtExceptionHandler(this);
        if (AppInfo.isDebugMode()) {
            File dir = getCrashDir(context);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files == null) {
                    return;
                }
                for (File f : files) {
                    String logLine = "local crash log:" + f.getAbsolutePath();
                }
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Writes on the crashing thread rather than through saveCrashAsync, so the file is
        // complete before the previous handler runs.
        writeCrashLog(context, throwable, "crash");
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
