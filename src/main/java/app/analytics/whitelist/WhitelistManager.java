/*
 * Decides per event name whether analytics events are listed and sampled. start2 fills the map on
 * the calling thread from the cached server copy, or from a bundled asset when no usable cache
 * exists. It also starts a thread that fetches a fresh copy over HTTP using an ETag. Fetched data
 * is only written to files under the app's files directory, so it takes effect when start2 next
 * loads the cache. Each instance draws one random threshold, which isSampled compares with an
 * item's sample rate.
 */
package app.analytics.whitelist;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.util.DebugLog;
import app.analytics.util.StreamUtils;

public class WhitelistManager {

  private final Context context;
  private final boolean testMode;
  private final String productionId;
  private final String version;
  private final String assetFileName;
  private final HashMap<String, WhitelistItem> whitelist;
  private boolean started;
  private int sampleThreshold;
  private final boolean enabled;

  public WhitelistManager(Context context, String assetFileName, String productionId,
                          String version, boolean enabled, boolean testMode) {
    this.context = context;
    this.assetFileName = assetFileName;
    this.productionId = productionId;
    this.version = version;
    this.enabled = enabled;
    this.testMode = testMode;
    // nextInt(100) gives 0 to 99, so the threshold is 1 to 100. It is fixed for the instance, so
    // every event with the same sample rate gets the same decision.
    sampleThreshold = new Random().nextInt(100) + 1;
    whitelist = new HashMap<>();
  }

  private File getCacheDir() {
    File cacheDir;
    cacheDir = new File(context.getFilesDir(), "learninsAnalyze");

    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  @Nullable
  private String readEtag() {
    File cacheDir = getCacheDir();
    File etagFile = new File(cacheDir, "white_list_config_etag");
    if (!etagFile.exists()) {
      return null;
    }
    String etag = null;
    try {
      FileInputStream inputStream = new FileInputStream(etagFile);
      etag = StreamUtils.readUtf8(inputStream);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return etag;
  }

  @Nullable
  private String readAssetConfig() {
    String jsonStr = null;
    if (TextUtils.isEmpty(assetFileName)) {
      return null;
    }
    try (InputStream is = context.getAssets().open(assetFileName);
         BufferedInputStream in = new BufferedInputStream(is)) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] tmp = new byte[1024 * 10];
      int i = 0;
      while ((i = in.read(tmp)) != -1) {
        bytes.write(tmp, 0, i);
      }
      in.close();

      jsonStr = bytes.toString("UTF-8");
    } catch (IOException e) {
      e.printStackTrace();
    }
    return jsonStr;
  }

  @Nullable
  private String readRemoteCache() {
    File cacheDir = getCacheDir();
    File remoteFile = new File(cacheDir, "white_list_remote_cache");
    if (!remoteFile.exists()) {
      return null;
    }
    String remoteData = null;
    try {
      FileInputStream inputStream = new FileInputStream(remoteFile);
      remoteData = StreamUtils.readUtf8(inputStream);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return remoteData;
  }

  //app是否在前台显示
  private boolean isAppInForeground() {
    // A locked keyguard counts as background, which makes start2 delay the fetch.
    android.app.KeyguardManager km = (KeyguardManager) context
        .getSystemService(Context.KEYGUARD_SERVICE);
    if (km.inKeyguardRestrictedInputMode()) {
      return false;
    }
    if (Build.VERSION.SDK_INT < 21) {
      android.os.SystemClock.sleep(10);
    }
    ActivityManager am =
      (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am == null) {
      return false;
    }
    List<ActivityManager.RunningAppProcessInfo> appProcesses =
      am.getRunningAppProcesses();
    if (appProcesses == null) {
      return false;
    }
    // Only this process's entry is checked. If it is listed but not IMPORTANCE_FOREGROUND, the
    // loop stops and false is returned, as it is when the process is not listed at all.
    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
      if (appProcess.pid != android.os.Process.myPid()) {
        continue;
      }
      DebugLog.log("importance:" + appProcess.importance);
      if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
        return true;
      }
      break;
    }
    return false;
  }


  /**
   * A missing "whitelist" array changes nothing. Missing fields fall back to "" and 0, and a
   * sample of 0 is never sampled because the threshold is at least 1. Repeated event names keep
   * the last entry, and an item with no platform array keeps null platforms.
   */
  private void parseWhitelist(JSONObject json) {
    JSONArray array = json.optJSONArray("whitelist");
    if (array == null) {
      return;
    }
    for (int i = 0; i < array.length(); i++) {
      JSONObject item = array.optJSONObject(i);
      String eventName = item.optString("event_name");
      int sampleRate = item.optInt("sample");
      JSONArray jsonArray = item.optJSONArray("platform");

      WhitelistItem whitelistItem = new WhitelistItem();
      whitelistItem.setEventName(eventName);
      whitelistItem.setSampleRate(sampleRate);
      if (jsonArray != null) {
        String[] strings = new String[jsonArray.length()];
        for (int j = 0; j < jsonArray.length(); j++) {
          strings[j] = jsonArray.optString(j, "");
        }
        whitelistItem.setPlatforms(strings);
      }
      whitelist.put(eventName, whitelistItem);
    }
  }

  /**
   * Sends the stored ETag as If-None-Match so an unchanged list can come back without a body. Only
   * a 200 response is read; any other code, including 304, is only logged. Every exception is
   * printed and swallowed, and the connection is disconnected in finally.
   */
  private void fetchRemoteWhitelist() {
    HttpURLConnection urlConnection = null;
    try {
      String baseUrl = testMode ? "http://test.stats-host.example" : "http://stats-host.example";
      String etag = readEtag();
      URL url = new URL(baseUrl + "/matrix/v1/logEvent/whitelist?productionId=" + productionId + "&version=" + version);
      DebugLog.log("white list http request url:" + url.toString());
      urlConnection = (HttpURLConnection) url.openConnection();
      urlConnection.setConnectTimeout(10000);
      urlConnection.setReadTimeout(15000);
      urlConnection.setRequestMethod("GET");
      urlConnection.setRequestProperty("Accept-Encoding", "gzip");
      urlConnection.setRequestProperty("platform", "android");
      if (!TextUtils.isEmpty(etag)) {
        urlConnection.setRequestProperty("If-None-Match", etag);
      }
      urlConnection.connect();
      int code = urlConnection.getResponseCode();
      if (code == 200) {
        String newEtag = urlConnection.getHeaderField("Etag");
        DebugLog.log("white list http request success newEtag:" + newEtag);
        InputStream inputStream = urlConnection.getInputStream();
        String content;
        // The body is gunzipped only when the response says it is gzip, since Accept-Encoding asks
        // for gzip without requiring it.
        if ("gzip".equals(urlConnection.getContentEncoding())) {
          GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
          content = StreamUtils.readString(gzipInputStream, "UTF-8");
        } else {
          content = StreamUtils.readString(inputStream, "UTF-8");
        }
        JSONObject contentJson = new JSONObject(content);
        DebugLog.log("result:" + content);
        // Only the "data" object is cached, and it is the object later passed to parseWhitelist.
        // The ETag is saved only alongside it, so a response without data keeps the old cache and
        // ETag.
        JSONObject json = contentJson.optJSONObject("data");
        if (json != null) {
          saveRemoteCache(json.toString());
          saveEtag(newEtag);
        }
      } else {
        String msg = urlConnection.getResponseMessage();
        DebugLog.log("white list http request code :" + code + " msg:" + msg);
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }
  }

  /**
   * A null ETag leaves an empty file, because the FileOutputStream truncates the file and
   * writeString only closes it.
   */
  private void saveEtag(String etag) {
    File cacheDir = getCacheDir();
    File etagFile = new File(cacheDir, "white_list_config_etag");
    try {
      StreamUtils.writeString(etag, new FileOutputStream(etagFile));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void saveRemoteCache(String whiteListJson) {
    File cacheDir = getCacheDir();
    File remoteFile = new File(cacheDir, "white_list_remote_cache");
    try {
      StreamUtils.writeString(whiteListJson, new FileOutputStream(remoteFile));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * With threshold 37, an item with sample 50 is sampled and one with sample 20 is not. An item
   * with sample 100 always passes.
   */
  public boolean isSampled(@NonNull WhitelistItem whitelistItem) {
    return sampleThreshold <= whitelistItem.getSampleRate();
  }

  public int getSampleThreshold() {
    return sampleThreshold;
  }

  /**
   * Returns null for events not in the whitelist.
   */
  @Nullable
  public WhitelistItem getItem(@NonNull String eventName) {
    return whitelist.get(eventName);
  }

  /**
   * Only the first call does anything. When the app is not in the foreground, the fetch thread
   * first sleeps nextInt(300) seconds, that is 0 to 299 s. Meanwhile the calling thread parses the
   * cached copy.
   */
  public void start2() {
    if (started) {
      return;
    }
    started = true;
    new Thread() {
      @Override
      public void run() {
        super.run();
        if (!isAppInForeground()) {
          try {
            int delayedTime = new Random().nextInt(300) * 1000;
            DebugLog.log("white list http request delayedTime:" + delayedTime);
            Thread.sleep(delayedTime);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        fetchRemoteWhitelist();
      }
    }.start();
    // Returning after a successful cache parse keeps the asset entries out. A missing, empty or
    // invalid cache falls through to the asset.
    String remoteCache = readRemoteCache();
    if (!TextUtils.isEmpty(remoteCache)) {
      try {
        JSONObject remoteJson = new JSONObject(remoteCache);
        parseWhitelist(remoteJson);
        return;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    String json = readAssetConfig();
    if (TextUtils.isEmpty(json)) {
      return;
    }
    try {
      parseWhitelist(new JSONObject(json));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Only reports the constructor flag; nothing in this class checks it.
   */
  public boolean isEnabled() {
    return enabled;
  }
}
