/*
 * Converts PriceItem lists to and from a JSON array of objects with id, platform, ecpm and cpc
 * keys.
 */
package com.minovex.adsdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceJsonUtil {

    /**
     * A null list gives "" rather than "[]". Items with a null or empty id, or a null platform,
     * are skipped, while an empty platform is still written; for example, [{id "a", platform ""},
     * {id "", platform "x"}] yields one object. A NaN or infinite ecpm or cpc makes put throw
     * JSONException.
     */
    public static String toJson(List<PriceItem> priceItemList) throws JSONException {
        if (priceItemList == null) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < priceItemList.size(); i++) {
            PriceItem item = priceItemList.get(i);
            if (item.id == null || item.id.equals("") || item.platform == null) {
                continue;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", item.id);
            jsonObject.put("platform", item.platform);
            jsonObject.put("ecpm", item.ecpm);
            jsonObject.put("cpc", item.cpc);
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * priceJson must be non-null. "" gives an empty list, but whitespace or any non-array text
     * throws JSONException, as does an element that is not an object. Missing keys fall back to ""
     * and 0.0, so parsed items can have empty ids that toJson would drop.
     */
    public static List<PriceItem> parseJson(String priceJson) throws JSONException {
        List<PriceItem> list = new ArrayList<>();
        if (priceJson.equals("")) {
            return list;
        }
        JSONArray jsonArray = new JSONArray(priceJson);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String id = jsonObject.optString("id", "");
            String platform = jsonObject.optString("platform", "");
            double ecpm = jsonObject.optDouble("ecpm", 0.0d);
            double cpc = jsonObject.optDouble("cpc", 0.0d);
            PriceItem item = new PriceItem();
            item.id = id;
            item.platform = platform;
            item.ecpm = ecpm;
            item.cpc = cpc;
            list.add(item);
        }
        return list;
    }
}
