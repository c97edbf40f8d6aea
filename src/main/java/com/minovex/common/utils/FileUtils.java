/*
 * Paths under the app's internal or external files directory are resolved through baseDir, so the
 * path helpers, the relative-path reader and unzipActive agree on where files live. Reading,
 * zipping and unpacking all stream through the shared copy helper and release their streams in
 * finally blocks with closeQuietly, so a failed close never replaces the result. Failures come
 * back as null or false rather than exceptions, except createFile, which always hands back the
 * File. Deletion and zipping both recurse through directory trees.
 */
package com.minovex.common.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Files of the app: paths under its internal files directory or its external files directory
 * (the latter falls back to the internal one when there is no external storage), reading and
 * writing text, deleting trees, zipping a directory and unpacking an event archive.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Internal means getFilesDir. Otherwise the external files directory is used, which the
     * platform reports as null when shared storage is unavailable, and then the internal one is
     * taken instead.
     */
    private static File baseDir(Context context, boolean internal) {
        if (!internal) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external;
            }
        }
        return context.getFilesDir();
    }

    public static File getFile(Context context, String relativePath, boolean internal) {
        return new File(baseDir(context, internal), relativePath);
    }

    public static String getPath(Context context, String relativePath, boolean internal) {
        return getFile(context, relativePath, internal).getAbsolutePath();
    }

    public static String getFilePath(Context context, String relativePath, boolean internal) {
        return getPath(context, relativePath, internal);
    }

    /** Reads a file under the app's files directory, or null when it is missing or unreadable. */
    public static String readFile(Context context, String relativePath, boolean internal) {
        return readFile(getFile(context, relativePath, internal));
    }

    /**
     * A missing path or a directory gives null before any stream is opened. Otherwise the whole
     * file is buffered in memory and decoded as UTF-8.
     */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Writes the array as JSON text; appends when append is true. */
    public static boolean writeJson(File file, JSONArray json, boolean append) {
        if (file == null || json == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // With append true the new array text goes after the old, so writing [1] and then [2]
            // leaves [1][2] in the file; with append false the file is truncated first.
            out = new FileOutputStream(file, append);
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Creates the file and its parent directories when missing, and returns it. */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even when creation failed, since errors are only printed, so check
        // exists() before relying on it.
        return file;
    }

    public static boolean delete(String path) {
        // A null or empty path yields false without touching the filesystem.
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    public static boolean deletePath(String path) {
        return delete(path);
    }

    public static boolean deleteDir(File dir) {
        return deleteFile(dir);
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete fails on a non-empty directory. Their results are
        // ignored, so the return value reports only the top-level delete, and a missing file gives
        // false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty, so "  " gives true.
        return text == null || text.trim().isEmpty();
    }

    /**
     * Close errors are dropped so that a result already decided in the try block stands.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Zips a file or a directory tree into target. */
    public static boolean zip(File source, File target) {
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
            // The top-level entry is named after source itself, so zipping a directory named logs
            // yields the entries logs/, logs/a.txt and so on.
            zipEntry(out, source, source.getName());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void zipEntry(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // A trailing slash marks a directory entry, which keeps empty directories in the
            // archive. A null listing, as from an I/O error, leaves just that entry.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            if (children != null) {
                for (File child : children) {
                    zipEntry(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            copy(in, out);
        } finally {
            closeQuietly(in);
        }
        out.closeEntry();
    }

    /** True when the file starts with a zip header. */
    public static boolean isZipFile(File file) {
        if (file == null || !file.isFile() || file.length() < 4) {
            return false;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] head = new byte[4];
            // The check needs four bytes in one read and the local-file-header signature P, K, 3,
            // 4; a short read gives false.
            return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /** Unpacks an event archive into the event's directory, active/{id}, under the files directory. */
    public static boolean unzipActive(File zipFile, int activeId, Context context) {
        File targetDir = getFile(context, "active/" + activeId, false);
        targetDir.mkdirs();
        ZipInputStream in = null;
        try {
            // The trailing separator matters: with root /files/active/1/, an entry resolving to
            // /files/active/12/a fails the prefix test, which it would pass against
            // /files/active/1.
            String root = targetDir.getCanonicalPath() + File.separator;
            in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                // An entry such as ../x resolves outside root and ends the unpack with false;
                // files written by earlier entries are left in place.
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    File parent = out.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    OutputStream os = new FileOutputStream(out);
                    try {
                        // On a ZipInputStream, read returns -1 at the end of the current entry, so
                        // copy writes exactly one entry's bytes.
                        copy(in, os);
                    } finally {
                        closeQuietly(os);
                    }
                }
                in.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Streams through an 8 KB buffer until read reports -1. Neither stream is closed here; each
     * caller owns and closes its own.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
