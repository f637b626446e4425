/*
 * Converts date strings to millisecond timestamps, rounds doubles to a set number of decimal
 * places, and formats seconds as mm:ss and byte counts as a per-second rate with a unit.
 */
package com.zalsatia.publiz.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 格式化
 */

object FormatUtils {

    /**
     * 时间字符串转毫秒时间戳，解析失败返回-1
     */
    fun dateToStamp(dateStr: String, dateFormat: String): Long {
        // Stays -1 when the text does not match the pattern; the pattern is parsed with the
        // default locale.
        var time: Long = -1
        try {
            val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
            val date = simpleDateFormat.parse(dateStr)
            time = date!!.time
        } catch (e: ParseException) {
        }
        return time
    }

    /**
     * 保留指定小数位（向上取整）
     */
    fun formatPoint(money: Double, length: Int): Double {
           val bigDecimal = BigDecimal.valueOf(money)
            // UP rounds away from zero. For example, 1.231 with length 2 gives 1.24, and -1.231
            // gives -1.24.
            return bigDecimal.setScale(length, RoundingMode.UP).toDouble()
    }

    fun formatMusicTime(time:Int): String {
        // Only minutes and seconds within the hour are shown. For example, 125 gives "02:05", and
        // 3725 also gives "02:05".
        val minutes = time % 3600 / 60
        val minutePart = StringBuilder((if (minutes < 10) "0$minutes" else minutes).toString()).append(":")
        val seconds = time % 60
        return "$minutePart${if (seconds < 10) "0$seconds" else seconds}"
    }

    fun formatDataSize(size:Long) : String {
        var tmpSize = size.toFloat()
        val df = DecimalFormat("#.##")
        var unit = "B"
        // A unit step happens above 900 rather than 1024. For example, 1000 bytes becomes
        // 1000/1024 ≈ 0.977, formatted as "0.98KB/s".
        if (tmpSize > 900) {
            unit = "KB"
            tmpSize /= 1024
        }
        if (tmpSize > 900) {
            unit = "MB"
            tmpSize /= 1024
        }
        if (tmpSize > 900) {
            unit = "GB"
            tmpSize /= 1024
        }
        if (tmpSize > 900) {
            unit = "TB"
            tmpSize /= 1024
        }
        return df.format(tmpSize.toDouble()) + unit + "/s"
    }
}
