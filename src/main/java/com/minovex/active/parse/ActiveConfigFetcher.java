/*
 * Loads activity configurations from a cached JSON file and from the server, and turns each into a
 * list of ActiveInfoBean. fetchActiveConfigs emits the cached list first and, when the network is
 * up, the remote list second. On the io scheduler, every emitted string then passes through
 * parseRemoteConfig (time, version and record filtering plus removal of unused resource folders),
 * loadActiveResources (find or download each activity's zip or unpacked folder),
 * unzipActiveResources (unpack zips into active/<id>) and parseActives. A subscriber can therefore
 * receive up to two lists per subscription. The stages share only the context and the files under
 * the app's active directory.
 */
package com.minovex.active.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import base.util.log.Logger;

import com.minovex.AppInfo;
import com.minovex.active.state.ActiveRecordManager;
import com.minovex.active.util.ActiveConfigUtils;
import com.minovex.active.complete.ActiveZipDownloader;
import com.minovex.adsdk.common.AdConfigPrefs;
import com.minovex.business.active.bean.ActiveInfoBean;
import com.minovex.common.utils.FileUtils;
import com.minovex.crash.CrashReporter;
import com.minovex.save.KvStore;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveConfigFetcher {

    private final Context context;

    public ActiveConfigFetcher(Context context) {
        this.context = context;
    }

    /**
     * Delegates to ActiveListParser, which drops entries with an unknown type or no builder, so
     * the result can be shorter than the array.
     */
    private List<ActiveInfoBean> parseActives(JSONArray jsonArray) {
        return new ActiveListParser(context).parseActiveData(jsonArray);
    }

    /**
     * Removes every subdirectory of active/ whose name is not the decimal id of an entry in
     * activeConfigs; plain files such as new_active_config.json are left alone. Example: folders
     * 12 and 15 with kept ids [12] delete folder 15. It is called with the already filtered list,
     * so folders of activities that were filtered out are deleted too.
     */
    private void deleteStaleActiveDirs(JSONArray activeConfigs) {
        String activeDirPath = FileUtils.getPath(context, "active/", false);
        if (TextUtils.isEmpty(activeDirPath)) {
            return;
        }
        File activeDir = new File(activeDirPath);
        if (!activeDir.isDirectory()) {
            return;
        }
        File[] files = activeDir.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                final String name = file.getName();
                boolean delete = true;
                // The whole list is scanned without stopping at a match; the outcome only depends
                // on whether any id equals the folder name.
                for (int i = 0; i < activeConfigs.length(); i++) {
                    JSONObject jsonObject = activeConfigs.optJSONObject(i);
                    int remoteId = jsonObject.optInt("id");

                    Logger.log("ActiveManager", "use : " + remoteId + " delete : " + name);
                    if (name.equals(String.valueOf(remoteId))) {
                        delete = false;
                    }
                }
                if (delete) {
                    Logger.log("ActiveManager", "delete : " + file.getName());
                    FileUtils.deleteDir(file);
                }
            }
        }

    }

    /**
     * Deletes the unpacked folder active/<id> so a fresh unzip does not mix with files left from
     * an earlier one.
     */
    private void clearActiveDir(int id) {
        FileUtils.deletePath(FileUtils.getPath(context, "active/" + id, false));
    }

    /**
     * Returns <id>.zip from the storage root only when it exists, otherwise null.
     */
    @Nullable
    private File getActiveZipFile(int id) {
        String zipPath = FileUtils.getPath(context, id + ".zip", false);
        if (!TextUtils.isEmpty(zipPath)) {
            File zip = new File(zipPath);
            if (zip.exists()) {
                return zip;
            }
        }
        return null;
    }

    // 此方法加载活动资源，不会进行文件解压
    private ArrayMap<JSONObject, File> loadActiveResources(JSONArray activeConfigs) {
        // Resolves one resource per activity, in this order of preference: an existing <id>.zip,
        // then an existing active/<id> folder, then a download when the network is up and the
        // current time is before will_end_at. Activities with none of these are left out of the
        // map, so they never reach parsing. Each key is the config object itself, mapped to either
        // a zip or a folder.
        boolean hasNetWork = AdConfigPrefs.isNetworkAvailable(context);
        ArrayMap<JSONObject, File> availableZips = new ArrayMap<>();

        for (int i = 0; i < activeConfigs.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = activeConfigs.getJSONObject(i);
            } catch (Exception e) {
                e.printStackTrace();
                // An entry that is not a JSON object is skipped instead of ending the loop.
                continue;
            }
            int activeId = jsonObject.optInt("id");
            // 使用本地压缩文件，有则使用
            File zip = getActiveZipFile(activeId);
            if (zip != null && zip.exists()) {
                availableZips.put(jsonObject, zip);
                Logger.log("ActiveManager", "FetchRemoteActiveConfig loadActiveResource zip file already exists activeId : " + activeId);
                continue;
            }

            // 使用解压后的文件，有则使用
            String activeDirPath = FileUtils.getPath(context, "active/" + activeId, false);
            if (!TextUtils.isEmpty(activeDirPath)) {
                File activeDir = new File(activeDirPath);
                if (activeDir.exists()) {
                    availableZips.put(jsonObject, activeDir);
                    Logger.log("ActiveManager", "FetchRemoteActiveConfig loadActiveResource file already exists activeId : " + activeId);
                    continue;
                }
            }

            String zipUrl = jsonObject.optString("resource_zip");
            // will_end_at here is the value that parseRemoteConfig wrote back after parseTime, and
            // it is compared directly with System.currentTimeMillis().
            long willEndAt = jsonObject.optLong("will_end_at");
            // 使用网络资源，没有则下载
            if (System.currentTimeMillis() < willEndAt && hasNetWork) {
                File activeZip = ActiveZipDownloader.downloadZip(zipUrl, activeId, context);
                if (activeZip == null) {
                    Logger.log("ActiveManager", "FetchRemoteActiveConfig download false : " + activeId);
                    // A failed download clears the <id>.zip path, so any file left there is not
                    // picked up by getActiveZipFile on the next run.
                    FileUtils.deletePath(FileUtils.getPath(context, activeId + ".zip", false));
                } else {
                    availableZips.put(jsonObject, activeZip);
                }
            }
        }
        return availableZips;
    }

    /**
     * Keeps only entries whose four time fields all parse, that are either inside the window from
     * will_start_at up to release_end_at or already have an ActiveRecordManager record, and whose
     * android_min_version is supported. Kept entries get the parsed times written back over the
     * raw values. An exception stops the scan and returns what was kept so far, and the
     * stale-folder cleanup is then skipped.
     */
    private JSONArray parseRemoteConfig(String json) {
        JSONArray jsonArray = new JSONArray();

        Logger.log("ActiveManager", "FetchRemoteActiveConfig parseRemoteConfig json : " + json);

        try {
            JSONArray netArray = new JSONArray(json);
            Logger.log("ActiveManager", "FetchRemoteActiveConfig parseRemoteConfig list : " + netArray.toString());

            for (int i = 0; i < netArray.length(); i++) {
                JSONObject jsonObject = netArray.getJSONObject(i);
                long activeStartTime = ActiveConfigUtils.parseTime("will_start_at", jsonObject);
                long activeEndTime = ActiveConfigUtils.parseTime("will_end_at", jsonObject);
                long releaseTime = ActiveConfigUtils.parseTime("release_start_at", jsonObject);
                long releaseEndTime = ActiveConfigUtils.parseTime("release_end_at", jsonObject);
                int id = jsonObject.optInt("id");
                String minVersion = jsonObject.optString("android_min_version");

                // 过滤无效字段
                if (activeStartTime == -1 || activeEndTime == -1 ||
                        releaseTime == -1 || releaseEndTime == -1) {
                    // A -1 from parseTime on any one of the four fields drops the whole entry.
                    continue;
                }

                // 过滤过期的配置
                long currentTime = System.currentTimeMillis();
                // Example: with will_start_at 1000 and release_end_at 5000, the entry is kept at
                // time 3000 but dropped at 6000 unless a record exists for its id, so a recorded
                // activity passes this check even after its window ends.
                if ((currentTime >= activeStartTime && currentTime < releaseEndTime) || ActiveRecordManager.hasRecord(id)) {
                    // 过滤不适合当前版本的配置
                    if (!ActiveConfigUtils.isVersionSupported(minVersion)) {
                        continue;
                    }
                    jsonObject.put("will_start_at", activeStartTime);
                    jsonObject.put("release_start_at", releaseTime);
                    jsonObject.put("will_end_at", activeEndTime);
                    jsonObject.put("release_end_at", releaseEndTime);
                    jsonArray.put(jsonObject);
                }
            }
            // 清除已经不存在的缓存文件
            deleteStaleActiveDirs(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordError(new Throwable("FetchRemoteActiveConfig parseRemoteConfig error ", e));
            Logger.log("ActiveManager", "FetchRemoteActiveConfig parseRemoteConfig error : " + e.getMessage());
        }

        // An empty result is only logged; it still flows on and yields an empty bean list.
        if (jsonArray.length() == 0) {
            Logger.log("ActiveManager", "FetchRemoteActiveConfig parseRemoteConfig have no appropriate active to show");
        }

        return jsonArray;
    }

    // 本地缓存的配置文件
    @Nullable
    private String readLocalConfig() {
        // Returns null when the storage path cannot be resolved, and the caller then emits nothing
        // from the cache.
        String activeConfigPath = FileUtils.getPath(context, "active/new_active_config.json", false);
        if (!TextUtils.isEmpty(activeConfigPath)) {
            return FileUtils.readFile(new File(activeConfigPath));
        }
        return null;
    }

    /**
     * Unpacks each zip into active/<id> and returns the configs whose resources are ready. Values
     * that are not zip files, such as folders found by loadActiveResources, pass through
     * unchanged, while a failed unzip drops that activity. An exception ends the loop but keeps
     * the configs added before it.
     */
    private JSONArray unzipActiveResources(ArrayMap<JSONObject, File> incomingZips) {
        JSONArray loadSuccessZips = new JSONArray();
        try {
            for (int i = 0; i < incomingZips.size(); i++) {
                JSONObject activeJsonObject = incomingZips.keyAt(i);

                int activeId = activeJsonObject.optInt("id");

                File zipFile = incomingZips.get(activeJsonObject);

                if (FileUtils.isZipFile(zipFile)) {
                    // 重新解压，清除原有文件
                    clearActiveDir(activeId);
                    // 解压压缩文件
                    boolean unzipResult = FileUtils.unzipActive(zipFile, activeId, context);
                    if (unzipResult) {
                        Logger.log("ActiveManager", "unzipActiveResource for success : " + activeId);
                        loadSuccessZips.put(activeJsonObject);
                    } else {
                        Logger.log("ActiveManager", "unzipActiveResource for fail : " + activeId);
                    }
                } else {
                    loadSuccessZips.put(activeJsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordError(new Throwable("unzipActiveResource for error ", e));
            Logger.log("ActiveManager", "unzipActiveResource for error : " + e.getMessage());
        }
        return loadSuccessZips;
    }

    /**
     * Parses the string first, so only a valid JSON array is written to
     * active/new_active_config.json. Returns true only when the write succeeds, and the caller
     * uses that result to decide whether to store the etag.
     */
    private boolean writeConfigFile(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            String filePath = FileUtils.getPath(context, "active/new_active_config.json", false);
            if (filePath == null) {
                return false;
            }
            File jsonFile = FileUtils.createFile(filePath);
            if (FileUtils.writeJson(jsonFile, jsonArray, false)) {
                Logger.log("ActiveManager", "writeConfigFile success size: " + jsonArray.length());
                return true;
            } else {
                Logger.log("ActiveManager", "writeConfigFile false");
            }
        } catch (Exception e) {
            CrashReporter.getInstance().recordError(new Throwable("FetchActiveRemoteConfig writeConfigFile error : ", e));
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates a cold Observable: each subscription reads the cache and, when the network is up,
     * makes one blocking request to the token's /activity path.
     */
    public Observable<List<ActiveInfoBean>> fetchActiveConfigs() {
        // Each emitted string, cached or fetched, runs through the whole map chain on the io
        // thread, so both get the same filtering, resource loading and unzipping.
        return Observable
                .<String>create(emitter -> {
                    try {
                        // 1. 读取本地配置
                        String localJson = readLocalConfig();
                        // The cached list is emitted before the request, so subscribers get the
                        // cached activities even when the request later fails.
                        if (localJson != null) {
                            Logger.log("ActiveManager", "local data : " + localJson);
                            emitter.onNext(localJson);
                        }

                        // 2. 请求远程配置
                        boolean hasNetWork = AdConfigPrefs.isNetworkAvailable(context);
                        // Without network the stream completes after at most the cached emission.
                        if (!hasNetWork) {
                            emitter.onComplete();
                            return;
                        }

                        Response response = ActiveZipDownloader
                                .buildRequest(AppInfo.getPrimaryToken() + "/activity")
                                .execute();

                        ResponseBody body = response.body();
                        // Only the data.list array of a 200 response is used; a body without it
                        // sends nothing more and still completes.
                        if (response.code() == 200 && body != null) {
                            String remoteConfigEtag = response.header("etag");
                            String remoteStrData = body.string();

                            JSONObject jsonObject = new JSONObject(remoteStrData);
                            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                            if (dataJsonObject != null) {
                                JSONArray listJsonArray = dataJsonObject.optJSONArray("list");
                                if (listJsonArray != null) {
                                    Logger.log("ActiveManager", "remote data fetch success : " + localJson);

                                    // 3. 发送远程配置并写入本地
                                    String listStr = listJsonArray.toString();
                                    emitter.onNext(listStr);
                                    // The etag is stored under the request path key only after the
                                    // list has been saved, so a stored etag goes with a list that
                                    // was written to disk.
                                    if (writeConfigFile(listStr)) {
                                        KvStore.getInstance().putString(AppInfo.getPrimaryToken() + "/activity", remoteConfigEtag);
                                    }
                                }
                            }
                        } else {
                            Logger.log("ActiveManager", "remote data fetch fail : " + response.code());
                            response.close();
                        }

                        emitter.onComplete();
                    } catch (Exception e) {
                        String message = e.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            message = "";
                        }
                        // A null or empty message becomes an empty string first, and longer
                        // messages are cut to 100 characters for the log.
                        Logger.log("ActiveManager", "fetch remote error : " + (message.length() >= 100 ? message.substring(0, 100) : message));
                        e.printStackTrace();
                        // onError ends the stream, so a subscriber may receive the cached list and
                        // then this error.
                        emitter.onError(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(this::parseRemoteConfig)
                .map(this::loadActiveResources)
                .map(this::unzipActiveResources)
                .map(this::parseActives);
    }
}
