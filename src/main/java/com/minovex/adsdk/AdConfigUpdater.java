/*
 * Fetches an ad price and a remote ad config through the shared API service, and reads the stored
 * config back from a file or a bundled asset. Network responses are parsed off the main thread: a
 * missing status or a non-zero status code becomes an error, and empty data or a config version of
 * 0 becomes the "-1" sentinel. Results and errors are handled on the main thread. An accepted
 * config is applied, written to the files directory and recorded in preferences as a version and
 * name, which getLocalConfig later refreshes from the file. setHost must run first, since almost
 * every method reads the host's context, debug flag or event listener, and subclasses supply the
 * request parameters and decide when an update is due.
 */
package com.minovex.adsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.minovex.adsdk.common.PendingTasks;
import com.minovex.adsdk.common.AdConfigPrefs;
import com.minovex.adsdk.common.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

abstract class AdConfigUpdater {
    /**
     * Volatile so that a value set by setReady on one thread is seen by isReady on another;
     * nothing else in this class reads it.
     */
    private volatile boolean ready = false;
    private AdConfig host;
    /**
     * When this list is null, isActivityAllowed allows every activity.
     */
    private List<Class<? extends Activity>> excludedActivities;
    /**
     * configName and configVersion hold the metadata that parseConfigMeta last read, starting as
     * "" and 0, and are used only to label parse-error events.
     */
    private String configName = "";
    private int configVersion = 0;

    abstract Map<String, String> priceParams();

    abstract Map<String, String> configParams();

    abstract Map<String, String> configExtras();

    abstract Map<String, String> priceExtras();

    @SuppressLint("CheckResult")
    public void requestPrice(){
        ApiClientHolder.getInstance().getApiService().requestPrice(priceParams(), priceExtras())
                .map(responseStr -> {
                    Logger.warn("ADSDK_adconfig", "requestPrice map_operator main_thread = " +
                            (Looper.getMainLooper() == Looper.myLooper()));
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (!jsonObject.has("status")) {
                        Logger.warn("ADSDK_adconfig", "error status is null");
                        throw new RuntimeException("error status is null");
                    }

                    JSONObject statusJson = jsonObject.optJSONObject("status");
                    // A missing code defaults to -1, so it counts as a failure; the server's
                    // message becomes the exception message and is what describeError later
                    // reports.
                    if (statusJson.optInt("code", -1) != 0) {
                        throw new RuntimeException(statusJson.optString("message"));
                    }


                    String data = jsonObject.optString("data");
                    Logger.warn("ADSDK_adconfig", "requestPrice() data = " + data);
                    // A JSON null in "data" comes back from optString as the text "null", so both
                    // cases mean nothing to apply.
                    if (TextUtils.isEmpty(data) || "null".equals(data)) {
                        Logger.warn("ADSDK_adconfig", "data is null, not need update config");
                        return "-1";
                    }

                    return data;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(price -> {
                    if ("-1".equals(price)){
                        Logger.warn("ADSDK_adconfig", "priceResult()  price  is null");
                        AdHelper.getInstance().setAdConfigPrice("");
                        return;
                    }
                    Logger.warn("ADSDK_adconfig", "priceResult() price = "+price);
                    AdHelper.getInstance().setAdConfigPrice(price);
                },e -> {
                    e.printStackTrace();
                    Logger.warn("ADSDK_adconfig", "priceThrowable() exception  = "+e.getMessage() +"  cause = "+e.getCause());
                    AdHelper.getInstance().setAdConfigPrice("");
                    reportPriceError(e);
                });
    }

    /**
     * Builds an "adsdk_price_error" event whose config name and version come from AdHelper, not
     * from this class's own fields.
     */
    private void reportPriceError(Throwable e) {
        //try catch 不能上抛至主方法
        try {
            if (host.getEventListener() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("sampled", AdHelper.getInstance().isSampled() ? "yes" : "no");
                bundle.putString("uuid", UUID.randomUUID().toString());
                bundle.putString("sdk_version", SdkInfo.getSdkVersion());
                bundle.putString("configName", AdHelper.getInstance().getConfigName());
                bundle.putString("config_version", AdHelper.getInstance().getConfigVersion()+"");
                bundle.putString("error_msg", describeError(e));
                host.getEventListener().onEvent("adsdk_price_error", bundle);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Stored in milliseconds under a fixed key that getLastUpdateTime reads back.
     */
    protected void saveLastUpdateTime(long updateTime){
        AdConfigPrefs.putLong(host.getContext(), "key_last_update_ad_config_time", updateTime);
    }
    @SuppressLint("CheckResult")
    public void updateAdConfig() {
        if (isDebugMode() || !AdConfigPrefs.isNetworkAvailable(host.getContext())) {
            return;
        }
        saveLastUpdateTime(System.currentTimeMillis());
        PendingTasks.getInstance().addTask("task_key_sdk_update_ad_config", () -> ApiClientHolder.getInstance()
                .getApiService().requestConfig(configParams(), configExtras())
                .map(responseStr -> {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (!jsonObject.has("status")) {
                        Logger.warn("ADSDK_adconfig", "error status is null");
                        throw new RuntimeException("error status is null");
                    }

                    JSONObject statusJson = jsonObject.optJSONObject("status");
                    if (statusJson.optInt("code", -1) != 0) {
                        throw new RuntimeException(statusJson.optString("message"));
                    }

                    String data = jsonObject.optString("data");
                    Logger.warn("ADSDK_adconfig", "requestRemoteConfig() data = " + data);
                    if (TextUtils.isEmpty(data) || "null".equals(data)) {
                        Logger.warn("ADSDK_adconfig", "data is null, not need update config");
                        return "-1";
                    }

                    // Reads "data" again, this time as an object, to get the version; the string
                    // form is what gets applied and stored.
                    JSONObject dataJson = jsonObject.optJSONObject("data");

                    int configVersion = dataJson.optInt("configVersion", 0);

                    if (configVersion == 0) {
                        Logger.warn("ADSDK_adconfig", "version is 0, not need update config");
                        return "-1";
                    }
                    // Metadata is parsed first so that a later parse error is labelled with the
                    // new name and version. If writing the file throws IOException, the config has
                    // already been applied but the preferences are not updated, and the error
                    // reaches handleConfigError as an update error.
                    parseConfigMeta(data);
                    ConfigHelper.applyConfig(data, true);
                    writeConfigFile(data);
                    saveConfigVersion(jsonObject, configVersion);
                    return data;
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                            onConfigUpdated(config);
                        },
                        e -> {
                            handleConfigError(e);
                        }));
    }

    private void onConfigUpdated(String config) {
        PendingTasks.getInstance().markReady("task_key_sdk_update_ad_config_by_campaign");
        // The "-1" sentinel is not empty, so only an empty string reaches this log.
        if(TextUtils.isEmpty(config)){
            Logger.warn("ADSDK_adconfig", "config is null");
        }
    }

    private void handleConfigError(Throwable e) {
        PendingTasks.getInstance().markReady("task_key_sdk_update_ad_config_by_campaign");
        e.printStackTrace();
        if (host.getEventListener() == null) return;
        // JSONException and IllegalArgumentException count as parse errors. Everything else,
        // including the RuntimeException from a bad status and an IOException from the file write,
        // is reported as an update error.
        if (e instanceof IllegalArgumentException || e instanceof JSONException){
            reportParseError(e);
        }else {
            reportUpdateError(e);
        }
    }

    /**
     * 保存配置信息
     */
    private void saveConfigVersion(JSONObject jsonObject, int configVersion) {
        // The version is stored as decimal text, for example 12 becomes "12", next to the name
        // taken from the data object.
        AdConfigPrefs.setAdConfigVersion(host.getContext(), configVersion + "");
        String configName = jsonObject.optJSONObject("data").optString("configName", "");
        AdConfigPrefs.setAdConfigName(host.getContext(), configName + "");
    }

    /**
     * 写数据到配置文件
     */
    private void writeConfigFile(String data) throws IOException {
        File configFile = configFile();
        // FileOutputStream without append replaces the whole file on each write, and getBytes uses
        // the platform default charset.
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(configFile));
        bufferedOutputStream.write(data.getBytes());
        bufferedOutputStream.flush();
        bufferedOutputStream.close();
    }

    /**
     * Maps errors to short labels. TimeoutException gives "time_out" and SocketTimeoutException
     * gives "socket_time_out". An HTTP 400 whose body status is code 400 with message "invalid
     * data: no app" gives "bundle_not_found", and any other 400 body gives that status object's
     * JSON text. If the body can't be read or parsed, the value stays e.getMessage(), which is
     * also used for every other case and may be null.
     */
    private String describeError(Throwable e) {
        String val = e.getMessage();
        if (e instanceof TimeoutException) {
            val = "time_out";
        } else if (e instanceof SocketTimeoutException) {
            val = "socket_time_out";
        } else if (e instanceof HttpException) {
            if (((HttpException) e).response().code() == 400) {
                try {
                    String errorstr = ((HttpException) e).response().errorBody().string();
                    JSONObject jsonObject = new JSONObject(errorstr).optJSONObject("status");
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("message");
                    if (code == 400 && "invalid data: no app".equals(msg)) {
                        val = "bundle_not_found";
                    }else {
                        val = jsonObject.toString();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                val = e.getMessage();
            }
        } else {
            val = e.getMessage();
        }
        return val;
    }

    /**
     * Uses the fields set by parseConfigMeta. Those fields are updated only by updateAdConfig, so
     * after a requestRemoteConfig failure they hold an older config's values or the initial "" and
     * 0.
     */
    private void reportParseError(Throwable e) {
        if (host.getEventListener() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sampled", AdHelper.getInstance().isSampled() ? "yes" : "no");
        bundle.putString("uuid", UUID.randomUUID().toString());
        bundle.putString("sdk_version", SdkInfo.getSdkVersion());
        bundle.putString("error_type","parse");
        bundle.putString("error_msg",e.getMessage());
        bundle.putString("configName", configName);
        bundle.putString("config_version", configVersion+"");
        bundle.putString("sampled", AdHelper.getInstance().isSampled() ? "yes" : "no");        host.getEventListener().onEvent("adsdk_config_error",bundle);

    }

    /**
     * A parse failure is swallowed here, and both fields keep their previous values.
     */
    private void parseConfigMeta(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            configName = jsonObject.optString("configName","");
            configVersion = jsonObject.optInt("configVersion",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置文件更新失败
     */
    private void reportUpdateError(Throwable e) {
        // Calls the listener without a null check and relies on handleConfigError having checked
        // it; unlike a parse error, the event carries no config name or version.
        Bundle bundle = new Bundle();
        bundle.putString("error_msg",describeError(e));
        bundle.putString("sampled", AdHelper.getInstance().isSampled() ? "yes" : "no");
        bundle.putString("uuid", UUID.randomUUID().toString());
        bundle.putString("sdk_version", SdkInfo.getSdkVersion());
        bundle.putString("error_type","update");
        host.getEventListener().onEvent("adsdk_config_error",bundle);
    }

    abstract boolean shouldUpdateByCampaign(String source, String campaign);

    @SuppressLint("CheckResult")
    public void updateAdConfigByCampaign(String source, String campaign) {
        if (isDebugMode() || !AdConfigPrefs.isNetworkAvailable(host.getContext()) || !shouldUpdateByCampaign(source, campaign))
            return;
        saveLastUpdateTime(System.currentTimeMillis());
        AdConfigUpdater adConfigUpdater = this;
        PendingTasks.getInstance().addTask("task_key_sdk_update_ad_config_by_campaign",()->{
            adConfigUpdater.requestRemoteConfig();
        });
    }

    @SuppressLint("CheckResult")
    private void requestRemoteConfig() {
        ApiClientHolder.getInstance().getApiService()
                .requestConfig(configParams(),configExtras())
                .map(responseStr -> {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (!jsonObject.has("status")) {
                        Logger.warn("ADSDK_adconfig", "error status is null");
                        throw new RuntimeException("error status is null");
                    }

                    JSONObject statusJson = jsonObject.optJSONObject("status");
                    if (statusJson.optInt("code", -1) != 0) {
                        throw new RuntimeException(statusJson.optString("message"));
                    }


                    String data = jsonObject.optString("data");
                    Logger.warn("ADSDK_adconfig", "requestRemoteConfig() data = " + data);
                    if (TextUtils.isEmpty(data) || "null".equals(data)) {
                        Logger.warn("ADSDK_adconfig", "data is null, not need update config");
                        return "-1";
                    }

                    JSONObject dataJson = jsonObject.optJSONObject("data");

                    int configVersion = dataJson.optInt("configVersion", 0);

                    if (configVersion == 0) {
                        Logger.warn("ADSDK_adconfig", "version is 0, not need update config");
                        return "-1";
                    }
                    // Inside the lambda, this is the AdConfigUpdater instance, so concurrent runs
                    // of this method can't interleave the apply, write and save steps.
                    synchronized (this) {
                        ConfigHelper.applyConfig(data, true);
                        writeConfigFile(data);
                        saveConfigVersion(jsonObject, configVersion);
                    }
                    return data;
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                            // Here the "-1" sentinel is also treated as nothing applied.
                            if(TextUtils.isEmpty(config) || "-1".equals(config)){
                                Logger.warn("ADSDK_adconfig", "config is null");
                            }
                        },
                        e -> {
                            e.printStackTrace();
                        });
    }

    protected long getLastUpdateTime(){
        // Returns the millisecond timestamp stored by saveLastUpdateTime.
        return AdConfigPrefs.getLongValue(host.getContext(), "key_last_update_ad_config_time");
    }


    /**
     * Registers a listener with ForegroundMonitor. On each callback it checks debug mode, the
     * network and shouldUpdateConfig again, then calls requestRemoteConfig directly, without
     * PendingTasks and without saving the update time.
     */
    public void scheduleAutoUpdate() {
        ForegroundMonitor.getInstance().addListener(() -> {
            if (!isDebugMode() && AdConfigPrefs.isNetworkAvailable(host.getContext())) {
                if (shouldUpdateConfig()) {
                    Logger.warn("ADSDK_adconfig", "autoUpdateAdConfig");
                    requestRemoteConfig();
                }
            }
        });
    }

    abstract boolean shouldUpdateConfig();

    public AdConfig getHost() {
        return host;
    }


    private boolean isDebugMode() {
        return host.isDebug();
    }

    private File configFile() {
        // This is the same file that writeConfigFile overwrites and that openConfigStream prefers
        // outside debug mode.
        return new File(host.getContext().getFilesDir() + "/minovex_ad_config.json");
    }

    @SuppressLint("CheckResult")
    public void getLocalConfig(ConfigCallback callback) {
        Observable
                .<InputStream>create(emiter -> {
                    InputStream inputStream = openConfigStream(configFile());
                    emiter.onNext(inputStream);
                    emiter.onComplete();
                })
                .map(inputStream -> {
                    byte[] buffer = new byte[1024];
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    int len = 0;
                    // read returns -1 at the end of the stream, which ends the loop; the collected
                    // bytes are later decoded with the default charset.
                    while ((len = inputStream.read(buffer)) > 0) {
                        data.write(buffer, 0, len);
                    }
                    inputStream.close();
                    JSONObject jsonObject = new JSONObject(data.toString());
                    int configVersion = jsonObject.optInt("configVersion", 0);
                    AdConfigPrefs.setAdConfigVersion(host.getContext(), configVersion + "");

                    String configName = jsonObject.optString("configName", "");
                    AdConfigPrefs.setAdConfigName(host.getContext(), configName + "");
                    return data.toString();
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(config -> {
                    if (TextUtils.isEmpty(config)) {
                        Logger.warn("ADSDK_adconfig", "getLocalConfig：error, config is null");
                        callback.onFailure("error, config is null");
                    } else {
                        Logger.warn("ADSDK_adconfig", "getLocalConfig：" + config);
                        callback.onSuccess(config);
                    }

                }, e -> {
                    Logger.warn("ADSDK_adconfig", "getLocalConfig：" + e.getMessage());
                    callback.onFailure(e.getMessage());
                });
    }


    // In debug mode the bundled asset is always used; otherwise a downloaded file takes precedence.
    private InputStream openConfigStream(File configFile) throws IOException {
        if (isDebugMode()) {
            return host.getContext().getResources().getAssets().open(host.getAssetConfigName());
        } else {
            return configFile.exists() ? new BufferedInputStream(new FileInputStream(configFile)) : host.getContext().getResources().getAssets().open(host.getAssetConfigName());
        }
    }


    public void setHost(AdConfig host) {
        // Also initialises the shared ApiClientHolder with this host, so no request can be built
        // before this call.
        this.host = host;
        ApiClientHolder.getInstance().init(this.host);
    }

    public boolean isReady() {
        return ready;
    }


    public boolean isActivityAllowed(Class<? extends Activity> activity) {
        // A null class or a null list allows the activity; otherwise the activity is allowed
        // unless the list contains its class.
        if (activity != null && this.excludedActivities != null) {
            return !excludedActivities.contains(activity);
        } else {
            return true;
        }
    }
}
