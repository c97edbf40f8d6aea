/*
 * Keeps a running ltv total in a JSON file in the SDK directory and fires threshold events based
 * on that total. reportLtv runs calculateLtv and then appendLtv on the background executor.
 * appendLtv loads the stored JSON and adds the new amount under "ltv". It rebuilds the
 * "ltv_repeat" and "ltv_days_report" sections when they are missing or when the stored config name
 * or version differs from AdHelper's. It then runs the repeat and living-days checks, which mark
 * entries in place, and saves the whole object once at the end. savePrices and loadPrices
 * separately persist a price list as JSON through FileCache on the same executor.
 */
package com.minovex.adsdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.minovex.adsdk.common.BackgroundExecutor;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LtvManager {

    private static final String PREFIX = "ADSDK_LTVManager";

    /**
     * Fixed FileCache key that both savePrices and loadPrices use, so loadPrices reads back what
     * savePrices wrote.
     */
    private static String getPriceFileName() {
        return "adsdk_statistic_ad_price";
    }


    /**
     * Called on the background executor thread, and only with a non-null, non-empty list.
     */
    interface PriceCallback {
        void onPricesLoaded(List<PriceItem> prices);
    }

    //本地存储的配置名或配置版本与当前配置不一致时返回 true
    private static boolean isConfigChanged(JSONObject localJson) {
        // Missing fields default to "" and -1, so an object without them counts as changed unless
        // AdHelper reports exactly those values.
        String configName = localJson.optString("configName", "");
        int configVersion = localJson.optInt("config_version", -1);

        return !configName.equals(AdHelper.getInstance().getConfigName()) || configVersion != AdHelper.getInstance().getConfigVersion();
    }

    /**
     * Adds ltv to the stored total and runs both report checks. Returns silently when there is no
     * SDK directory. Any exception, including a malformed number in a stored entry, is caught and
     * logged before the save, so that call's whole update is dropped.
     */
    public static void appendLtv(double ltv) {
        File dir = AdsdkDirectory.getDirectory();
        if (dir == null) {
            return;
        }

        // The same name serves as the file checked inside dir and as the FileCache key.
        String key = "adsdk_statistic_ltv";
        File file = new File(dir, key);
        String jsonObjStr = null;
        try {
            if (!file.exists()) {
                // createLtvFile builds the initial JSON, with the ltv value and both report
                // sections, and that JSON then goes through the same update path as a loaded file.
                jsonObjStr = createLtvFile(ltv, key, file);
            } else {
                Object obj = FileCache.loadObject(key);
                // A cached object that is not a String leaves jsonObjStr null, so the else branch
                // only logs and nothing is saved.
                if (obj instanceof String) {
                    jsonObjStr = (String) obj;
                }
            }

            if (!TextUtils.isEmpty(jsonObjStr)) {
                Logger.warn(PREFIX, " from local file get content    = " + jsonObjStr);
                JSONObject ltvJson = new JSONObject(jsonObjStr);
                // For example, a stored 1.1 plus an ltv of 0.1 gives a totalLtv of 1.2. Every
                // threshold check below uses this new total.
                double localTotalLtv = ltvJson.optDouble(KEY_LTV, 0d);
                ltvJson.remove(KEY_LTV);
                double totalLtv = localTotalLtv + ltv;
                ltvJson.put(KEY_LTV, totalLtv);

                JSONObject ltvRepeat = ltvJson.optJSONObject("ltv_repeat");
                // Evaluated once, before putLtvRepeat writes the current config name and version
                // into ltvJson. Checking again after that write would always report no change, so
                // the days-report section would never be rebuilt.
                boolean configChanged = isConfigChanged(ltvJson);
                if (ltvRepeat == null || configChanged) {
                    putLtvRepeat(ltvJson);
                }
                //设置了在线配置时 重复上报ltv
                if (AdHelper.getInstance().getEcpmLevels() != null) {
                    // Writes the totals at which each level was reported into ltvJson's
                    // "ltv_repeat" object in place, so the single save at the end persists them.
                    uploadRepeatLtv(ltvJson, totalLtv);
                }

                JSONObject staticDayObj = ltvJson.optJSONObject("ltv_days_report");
                if (staticDayObj == null || configChanged) {
                    // Replaces the whole section with a freshly marked copy of the extra config,
                    // which resets every day entry to not uploaded. If the extra config is null,
                    // the existing section stays as it is.
                    putDaysReportLimit(ltvJson);
                }

                //静默时长以后上报ltv 按天存储
                uploadDaysReportLtv(totalLtv, ltvJson);

                Logger.warn(PREFIX, "\n save to file content  = " + ltvJson.toString());
                //存
                FileCache.saveObject(ltvJson.toString(), key);

            } else {
                Logger.warn(PREFIX, " from local file read content empty  =");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(PREFIX, "appendLTV2File() exception  message = " + e.getMessage() + "  cause = " + e.getCause());
        }

    }

    /**
     * Bidding units on this platform are valued with mFacebookBiddingLtvEcpm instead of mEcpm,
     * both in calculateLtv and in logLtv.
     */
    private static boolean isFacebookBidding(AdUnit adUnit) {
        return adUnit.haveBidders() && adUnit.getPlatform() == Platform.FACEBOOK;
    }

    /**
     * Creates an empty file and returns the initial JSON as a string without writing it;
     * appendLtv's final FileCache.saveObject persists it.
     */
    private static String createLtvFile(double ltv, String key, File file) throws IOException, JSONException {
        file.createNewFile();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_LTV, ltv);

        //初始化 重复上报的ltv value
        putLtvRepeat(jsonObject);
        //初始化 静默 多少天以后上报 ltv value
        putDaysReportLimit(jsonObject);
        return jsonObject.toString();
    }

    //计算出当前ltv 传递过来的都是 每个广告单元本次启动 真实展示的次数
    public static double calculateLtv(List<AdUnit> adUnits) {
        // Each unit contributes shows × eCPM / 1000. For example, 250 true shows at an eCPM of 4.0
        // give 250 × 4.0 / 1000 = 1.0.
        double ltvValue = 0;
        for (AdUnit unit : adUnits) {
            double value;
            if (isFacebookBidding(unit)) {
                // mTrueShowStatistic:本次启动 真实展示的次数
                value = ((double) unit.mTrueShowStatistic * unit.mFacebookBiddingLtvEcpm) / 1000;
                Logger.warn(PREFIX, "   adunitid = " + unit.getAdUnitId() + "  facebook_bidding_ltv_ecpm = " + unit.mFacebookBiddingLtvEcpm);
            } else {
                // ecpm ：广告单元自身的ecpm
                value = ((double) unit.mTrueShowStatistic * unit.mEcpm) / 1000;
            }
            // Logged before the counter reset, so the log shows the show count that was used.
            logLtv(unit, value);
            // Only units that contribute a positive value have their show counter cleared. A unit
            // with zero or negative eCPM keeps its count for a later call.
            if (value > 0) {
                //归零
                unit.mTrueShowStatistic = 0L;
                ltvValue += value;
            }
        }
        return ltvValue;
    }

    /**
     * The callback is skipped when nothing is stored, when parsing yields null or an empty list,
     * and when an exception occurs.
     */
    public static void loadPrices(PriceCallback callback) {
        BackgroundExecutor.execute(() -> {
            try {
                Object obj = FileCache.loadObject(getPriceFileName());
                if (obj != null) {
                    List<PriceItem> prices = PriceJsonUtil.parseJson(obj.toString());
                    if (callback != null && prices != null && prices.size() > 0) {
                        callback.onPricesLoaded(prices);
                    }
                } else {
                    Logger.warn(PREFIX, "getPriceFromFile() not have price");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info(PREFIX, "getPriceFromFile()  exception  = " + e.getMessage());
            }
        });
    }

    /**
     * Key of the running total, written by createLtvFile and read and updated by appendLtv.
     */
    private static final String KEY_LTV = "ltv";
    //格式: 阈值_上报状态，上报状态 0 为未上报
    private static boolean isRepeatNotUploaded(String[] ltvs) {
        // Values have the form "threshold_status", where status 0 means not uploaded. A value
        // without "_" has no status and is not uploaded.
        return ltvs.length > 1 && Integer.parseInt(ltvs[1]) == 0;
    }

    /**
     * ltvs[0] is the threshold part of an entry. For example, with "0.5_0" and a total of 0.6, the
     * threshold is reached.
     */
    private static boolean isLtvReached(double totalLtv, String[] ltvs) {
            return totalLtv >= Double.parseDouble(ltvs[0]);
    }


    /**
     * Logging only. A zero value logs just the unit id and mEcpm, even for bidding units.
     */
    private static void logLtv(AdUnit adUnit, double value) {
        if (value != 0) {
            if (isFacebookBidding(adUnit)) {
                Logger.warn(PREFIX, " create LTV value ,  adunitid = " + adUnit.getAdUnitId()  + "  true_show_statistic = "+ adUnit.mTrueShowStatistic +"  fb_bidding ecpm = " + adUnit.mFacebookBiddingLtvEcpm);
            } else {
                Logger.warn(PREFIX, " create LTV value ,  adunitid = " + adUnit.getAdUnitId() + "  true_show_statistic = "+ adUnit.mTrueShowStatistic + "   ecpm = "+ adUnit.mEcpm);
            }
        } else {
            Logger.warn(PREFIX, "   adunitid = " + adUnit.getAdUnitId() + "  ecpm = " + adUnit.mEcpm);
        }
    }

    /**
     * Expects the extra config as {eventKey: {dayKey: threshold}}. Each positive numeric threshold
     * becomes "threshold_0", so {"1": 0.5} becomes {"1": "0.5_0"}. A value already of the form
     * "x_0" reads as 0 through optDouble and stays unchanged, and so do non-positive values. Event
     * values that are not objects are logged and skipped.
     */
    private static void putDaysReportLimit(JSONObject rootJson) throws JSONException {

        //记录当前的配置名与配置版本
        rootJson.put("configName", AdHelper.getInstance().getConfigName());
        rootJson.put("config_version", AdHelper.getInstance().getConfigVersion());
        String livingDayKey = "ltv_days_report";
        JSONObject liveDaysValueJsonObj = AdHelper.getInstance().getExtraConfig();
        if (liveDaysValueJsonObj == null) {
            return;
        }
        Iterator<String> rootKeys = liveDaysValueJsonObj.keys();
        while (rootKeys.hasNext()) {
            String eventKey = rootKeys.next();
            JSONObject eventObj = liveDaysValueJsonObj.optJSONObject(eventKey);
            if (eventObj == null) {
                Logger.warn(PREFIX, " putDaysReporLimitArrray()  eventKey=  " + eventKey + "  eventValue = null");
                continue;
            }
            Iterator<String> keys = eventObj.keys();
            while (keys.hasNext()) {
                String eventJsonKey = keys.next();
                double originValue = eventObj.optDouble(eventJsonKey, 0f);
                if (originValue > 0f) {
                    eventObj.put(eventJsonKey, originValue + "_0");
                }
            }
            Logger.warn(PREFIX, " putDaysReporLimitArrray()  eventKey=  " + eventKey + "  eventJson = " + eventObj);

            //回放到eventKey
            liveDaysValueJsonObj.put(eventKey, eventObj);
        }
        rootJson.put(livingDayKey, liveDaysValueJsonObj);
    }

    //写入 在线配置重复上报 和 存储初始的 ltv 0 存储到文件里面
    //例如：
    //    "ltv_repeat":
    //    {
    //        "0.01":0, //0为未上报
    //         "1":1 // 1为已上报
    //    }
    private static void putLtvRepeat(JSONObject rootJson) throws JSONException {
        rootJson.put("configName", AdHelper.getInstance().getConfigName());
        rootJson.put("config_version", AdHelper.getInstance().getConfigVersion());
        List<Double> ecpms = AdHelper.getInstance().getEcpmLevels();
        JSONObject ltvRepeatObj = rootJson.optJSONObject("ltv_repeat");
        // With no stored object, one entry is created per configured level, each set to 0. An
        // empty object is stored if there are no levels.
        if (ltvRepeatObj == null) {
            ltvRepeatObj = new JSONObject();
            if (ecpms != null) {
                for (int i = 0, size = ecpms.size(); i < size; i++) {
                    String ecpm = String.valueOf(ecpms.get(i));
                    ltvRepeatObj.put(ecpm, 0);
                }
            }
            rootJson.put("ltv_repeat", ltvRepeatObj);
            Logger.warn(PREFIX, " not exists ltv_repeat put new jsonobject  value = " + ltvRepeatObj.toString());
        } else if (ecpms != null) {
            for (int i = 0, size = ecpms.size(); i < size; i++) {
                String ecpm = String.valueOf(ecpms.get(i));
                // Keys come from String.valueOf(Double), for example "0.5". They match the
                // itemRepeatReportKey + "" lookups in uploadRepeatLtv, which use the same
                // conversion. A stored value that is exactly -1 also reads as missing and is reset
                // to 0.
                double doubleValue = ltvRepeatObj.optDouble(ecpm, -1f);
                // 本地为-1， 说明本地存储没有该ecpm，已经配置表有，需要新添加一项
                // 正常情况下：-1绝对不存在
                // 将新的ecpm当做未上报处理
                if (doubleValue == -1f) {
                    ltvRepeatObj.put(ecpm, 0);
                    Logger.warn(PREFIX, "putLtvRepeat2Local() , new add item value = " + ecpm);
                }
            }
        }
    }



    //校验第一次启动 和当前启动的days
    private static boolean isInstallDaysMatch(String getUploadTime) {
        // A negative living-days value never matches any day key.
        int midifyLivingDays = AdHelper.getInstance().getLivingDays();
        Logger.warn(PREFIX, "installdays = " + midifyLivingDays + ", server_days =  " + getUploadTime);
        if (midifyLivingDays < 0) {
            return false;
        }
        // The day key must be an integer string. For example, key "3" matches only when living
        // days is exactly 3, so each entry can fire only on that day.
        return midifyLivingDays == Integer.parseInt(getUploadTime);
    }

    /**
     * The status check comes first, so entries already marked "_1" are skipped before their day
     * key and threshold are parsed. A threshold of zero or less never triggers an upload.
     */
    private static boolean shouldUpload(double totalLtv, String getUploadTime, String[] statusUploadStrs) {
        return isRepeatNotUploaded(statusUploadStrs) && isInstallDaysMatch(getUploadTime)
                && isLtvReached(totalLtv, statusUploadStrs) && Double.parseDouble(statusUploadStrs[0]) > 0;
    }
    /**
     * 计算本次的ltv并追加到本地文件
     *
     * @param adUnits 本次启动的广告单元
     */
    public static void reportLtv(List<AdUnit> adUnits) {
        // Both the calculation, with its counter resets, and the file update run on the executor
        // thread, not on the caller's thread.
        BackgroundExecutor.execute(() -> {
            double ltv = calculateLtv(adUnits);
            appendLtv(ltv);
        });
    }


    /**
     * Nothing is written when the JSON conversion yields an empty string. A failed save is not
     * logged.
     */
    public static void savePrices(List<PriceItem> priceItemList) {
        BackgroundExecutor.execute(() -> {
            try {
                final String key = getPriceFileName();
                String priceJson = PriceJsonUtil.toJson(priceItemList);
                if (TextUtils.isEmpty(priceJson)) {
                    Logger.warn(PREFIX, "savePrice2File()  price null");
                    return;
                }
                boolean result = FileCache.saveObject(priceJson, key);
                if (result) {
                    Logger.warn(PREFIX, "savePrice2File() success  = " + priceJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info(PREFIX, "savePrice2File() exception   = " + e.getMessage());
            }
        });
    }


    /**
     * 存储的值 需要与当前的值 相减才是真正上报的LTVvalue 比如上报了1.1的ltv value，但是须要1.2的 则增量 为0.1的ltv value
     * 例如：1.1 为之前存储，1.2为 获取最新的ltvValue， 上一次上报的是1。 1.2 - 1.1 = 0.1，ltv 上报的是0.1
     */
    private static void uploadRepeatLtv(JSONObject rootJson, double totalLtv) throws JSONException {
        // With no configured levels nothing is reported, and any stored "ltv_repeat" entries are
        // left untouched.
        List<Double> ecpmLevels = AdHelper.getInstance().getEcpmLevels();
        if (ecpmLevels == null) {
            return;
        }
        for (int i = 0, size = ecpmLevels.size(); i < size; i++) {
            Double itemRepeatReportKey = ecpmLevels.get(i);
            //取得在线配置在本地存储的记录
            JSONObject ltvRepeatObj = rootJson.optJSONObject("ltv_repeat");
            //第一次写入本地时，各项初始化为0；没有本地记录时增量为0
            double areaNewProductLtv = 0d;
            if (ltvRepeatObj != null) {
                // The increment is the current total minus the total recorded at this level's last
                // upload, which starts at 0. For example, at level 0.5 with 1.0 recorded and a
                // total of 1.6, the increment is 0.6, so the event fires with value 0.6 and 1.6 is
                // recorded.
                areaNewProductLtv = totalLtv - ltvRepeatObj.optDouble(itemRepeatReportKey + "", 0d);//计算ltv增量
            }
            //ltv增量值 与当前 ecpm相比，大于当前ecpm才能上报
            if (areaNewProductLtv >= itemRepeatReportKey) {
                // The event name suffix is the level × 10000 with the fraction dropped, so level
                // 0.5 gives suffix 5000.
                String key = "grt_30_adsvalue_" + ((int) ((itemRepeatReportKey) * 10000));
                Logger.warn(PREFIX, "========");
                Logger.warn(PREFIX, "adsdk_uac_repeat_  upload evnet  " + key + " ,   area_newProductLtv =  " + areaNewProductLtv);
                Logger.warn(PREFIX, "========");

                Bundle params = new Bundle();
                params.putDouble("value", areaNewProductLtv);
                params.putString("currency", "USD");
                params.putString("sdk_version", SdkInfo.getSdkVersion());
                //给每个埋点添加uuid
                String uuid = UUID.randomUUID().toString();
                params.putString("uuid", uuid);
                params.putString("configName", AdHelper.getInstance().getConfigName());
                params.putString("config_version", String.valueOf(AdHelper.getInstance().getConfigVersion()));
                params.putString("sampled", (AdHelper.getInstance().isSampled() ? "yes" : "no"));
                AdHelper.getInstance().logEvent(true, key, params, true);

                if (ltvRepeatObj != null) {
                    // The new total is recorded only after the event is logged, so the next
                    // increment for this level is measured from this upload.
                    ltvRepeatObj.put(itemRepeatReportKey + "", totalLtv);//记录本次上报时的总ltv
                }
            }
        }
    }

    //上报静默天数的ltv事件
    private static void uploadLivingDaysLtv(double ad_ltv, String liveDaysRawString, String livingdays, String livingdate) {
        // The event name uses the outer event key from the extra config. living_days is the day
        // key and living_days_threshold is the threshold part of the entry.
        Bundle params = new Bundle();
        params.putString("ad_ltv", ad_ltv + "");
        params.putString("configName", AdHelper.getInstance().getConfigName());
        params.putString("config_version", String.valueOf(AdHelper.getInstance().getConfigVersion()));
        params.putString("sampled", (AdHelper.getInstance().isSampled() ? "yes" : "no"));
        String uuid = UUID.randomUUID().toString();
        params.putString("uuid", uuid);

        params.putString("sdk_version", SdkInfo.getSdkVersion());
        params.putString("living_days", livingdays);
        params.putString("living_days_threshold", livingdate);

        Logger.warn(PREFIX, " realy upload，adsdk_uac_limit_" + liveDaysRawString + "  event    ========= start");
        Logger.warn(PREFIX, " ad_ltv =  " + ad_ltv);
        AdHelper.getInstance().logEvent(true, "grt_25_adsvalue_" + liveDaysRawString, params, true);
    }

    /**
     * 静默天数之后上报ltv 例如 liveDays=1 始终都是上报 该时间戳的totalLtv ltv才上报成功
     *
     * @param ltv
     * @param rootJsonObj 存储在本地
     * @throws JSONException
     */
    private static void uploadDaysReportLtv(double ltv, JSONObject rootJsonObj) throws JSONException {
        // With no "ltv_days_report" section, nothing is reported.
        JSONObject livesDaysObj = rootJsonObj.optJSONObject("ltv_days_report");
        if (livesDaysObj == null) {
            return;
        }
        Iterator<String> keys = livesDaysObj.keys();
        while (keys.hasNext()) {
            String originValue = keys.next();
            JSONObject valueJson = livesDaysObj.optJSONObject(originValue);
            Iterator<String> iterator = valueJson.keys();
            while (iterator.hasNext()) {
                String itemKey = iterator.next();
                String dayLtv_Upload = valueJson.optString(itemKey, "");
                Logger.warn(PREFIX, "uploadDaysReportLtv() dayKey = " + itemKey + "  , dayLtv_Upload = " + dayLtv_Upload);
                // For example, "0.5_0" splits into ["0.5", "0"]. When shouldUpload passes, the
                // entry is rewritten as "0.5_1" in the same object, so later calls skip it once
                // appendLtv saves.
                String[] ltvs = dayLtv_Upload.split("_");

                //遍历每一天的 状态是否上报
                if (shouldUpload(ltv, itemKey, ltvs)) {
                    //上报的totalLtv
                    //上报埋点 :静默时长
                    uploadLivingDaysLtv(ltv, originValue, itemKey, ltvs[0]);

                    //修改本地存储的 对应项为已上报
                    //putInt不用考虑是否存在
                    valueJson.put(itemKey, ltvs[0] + "_" + 1);
                }
            }
        }
    }

}
