/*
 * Holds screen width, height, density and safe top height, converting them to and from a JSON
 * object string with the same four keys.
 */
package com.minovex.k.f

import org.json.JSONException
import org.json.JSONObject

class ScreenInfoBean {

    companion object {

        fun parse(jsonObject: JSONObject): ScreenInfoBean {
            val screenInfoBean = ScreenInfoBean()
            // optInt yields 0 for an absent or non-integer key, so a missing field keeps the
            // default of 0.
            val screenWidth = jsonObject.optInt("screenWidth")
            val screenHeight = jsonObject.optInt("screenHeight")
            val screenDensity = jsonObject.optInt("screenDensity")
            val safeTopHeight = jsonObject.optInt("safeTopHeight")
            screenInfoBean.screenWidth = screenWidth
            screenInfoBean.screenHeight = screenHeight
            screenInfoBean.screenDensity = screenDensity
            screenInfoBean.safeTopHeight = safeTopHeight
            return screenInfoBean
        }
    }

    var screenWidth = 0
    var screenHeight = 0
    var screenDensity = 0
    var safeTopHeight = 0

    /**
     * The keys match those parse reads, so parse(JSONObject(toString())) restores all four fields.
     */
    override fun toString(): String {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("screenWidth", screenWidth)
            jsonObject.put("screenHeight", screenHeight)
            jsonObject.put("screenDensity", screenDensity)
            jsonObject.put("safeTopHeight", safeTopHeight)
            return jsonObject.toString()
        } catch (e: JSONException) {
            // On a JSONException the method falls through and returns an empty string.
            e.printStackTrace()
        }
        return ""
    }

}
