/*
 * Stores one screen event as type, timestamp and x/y, which toString writes as a comma-separated
 * line that parseInto reads back.
 */
package com.minovex.k.f

/**
 * 每次屏幕事件记录
 */
class RecordScreenBean {

    companion object {

        /**
         * Expects at least four comma-separated fields in toString order; a missing or non-numeric
         * field throws.
         */
        fun parseInto(recordScreenBean: RecordScreenBean, data: String): RecordScreenBean {
            val split: Array<String> = data.split(",".toRegex()).toTypedArray()
            recordScreenBean.type = split[0].toInt()
            recordScreenBean.timestamp = split[1].toLong()
            recordScreenBean.x = split[2].toFloat()
            recordScreenBean.y = split[3].toFloat()
            return recordScreenBean
        }
    }

    var x = 0F
    var y = 0F

    var timestamp: Long = 0L
    var type: Int = 0

    override fun toString(): String {
        return "$type,$timestamp,$x,$y"
    }

}
