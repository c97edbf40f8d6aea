/*
 * Downloads a campaign zip with OkHttp and saves it under the id's name. buildRequest adds the
 * stored ETag and the app's headers, and downloadZip runs the call, writes the body to a file and
 * returns it. Null is returned on failure.
 */
package com.minovex.active.complete;

import android.content.Context;
import android.os.Build;

import base.util.log.Logger;

import com.minovex.AppConfig;
import com.minovex.AppInfo;
import com.minovex.common.utils.FileUtils;
import com.minovex.save.KvStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Desc:   下载zip
 */
public class ActiveZipDownloader {

    /**
     * zip的下载
     */
    public static File downloadZip(String url, int id, Context context) {
        // execute() blocks the calling thread until the response arrives, so this must not run on
        // the Android main thread.
        try (Response response = buildRequest(url).execute()) {
            // isSuccessful covers only 2xx codes. A 304 returned for a matching If-None-Match is
            // treated as an error, and the method returns null.
            if (response.isSuccessful() && response.body() != null) {
                String zipFilePath = FileUtils.getFilePath(context, id + ".zip", false);
                if (zipFilePath == null) {
                    return null;
                }
                File zipFile = FileUtils.createFile(zipFilePath);
                try (FileOutputStream fos = new FileOutputStream(zipFile)) {
                    // bytes() reads the whole zip into memory before writing it to the file.
                    fos.write(response.body().bytes());
                    fos.flush();
                }
                Logger.log("ActiveManager", "OkHttpManager downloadZipExecute download success : " + id);
                return zipFile;
            } else {
                Logger.log("ActiveManager", "OkHttpManager downloadZipExecute download error : " + id);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("ActiveManager","OkHttpManager downloadZipExecute download fail : " +  e.getMessage());
            return null;
        }
    }

    public static Call buildRequest(String url) {

        // The ETag is stored under the URL as its key. When none is stored, an empty If-None-Match
        // header is still sent.
        String etag = KvStore.getInstance().getString(url, "");

        // A new client is built on each call, so no connection pool or cache is shared between
        // downloads.
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        builder.header("If-None-Match", etag);
        builder.header("app", AppInfo.getAppId());
        builder.header("country", AppConfig.INSTANCE.getCountryCode());
        builder.header("language", Locale.getDefault().getLanguage());
        builder.header("version", AppInfo.getVersionName());
        builder.header("versionNum", AppInfo.getBuildCode() + "");
        builder.header("apiVersion", "1");
        builder.header("platform", "Android");

        builder.header("user_agent", "android/" + Build.VERSION.SDK_INT + " " + AppInfo.getAppId() + "/" + AppInfo.getVersionName());

        Request request = builder.build();
        return client.newCall(request);
    }
}
