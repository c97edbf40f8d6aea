/*
 * Abstract base with a nullable name; parse returns null unless overridden.
 */
package com.minovex.k.f

import org.json.JSONObject

abstract class BaseBean {
    var name: String? = null

    open fun parse(json: JSONObject): BaseBean? = null
}
