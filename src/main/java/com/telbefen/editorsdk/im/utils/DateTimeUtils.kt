package com.telbefen.editorsdk.im.utils

import java.util.Locale

object DateTimeUtils {

    /** "mm:ss" for a duration in ms, "h:mm:ss" from one hour on when showHours is set. */
    fun stringForTime(timeMs: Long, showHours: Boolean): String {
        val totalSeconds = timeMs / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        return if (showHours && hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", totalSeconds / 60, seconds)
    }
}
