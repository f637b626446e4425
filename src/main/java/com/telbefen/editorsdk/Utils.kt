/*
 * Stateless helper object that groups unrelated utilities. These cover date and duration
 * formatting, date parsing, screen and text measurement, dp-to-pixel conversion and MD5 hex
 * digests. It also reads file suffixes, wakes the screen, checks and reorders tasks through
 * ActivityManager, and themes CheckBox and Switch drawables with a main color. Each method stands
 * alone and keeps nothing between calls; the Switch theming reuses dpToPx for its stroke width.
 */
package com.telbefen.editorsdk

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.PowerManager
import android.view.View
import android.widget.CheckBox
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Locale

object Utils {
    /**
     * 数据格式化
     */
    fun dataFormat(time: Long, format: String = "yyyy-MM-dd HH-mm"): String {
        // A new SimpleDateFormat is built on every call; time is in epoch milliseconds, and the
        // default pattern puts a dash, not a colon, between hour and minute.
        val sdf = SimpleDateFormat(format, Locale.CHINA)
        return sdf.format(time)
    }

    /**
     * Marks minutes with ' and seconds with ", and adds a colon after hours only at 3600 s or
     * more: 75 gives 01'15", 3725 gives 01:02'05", and zero or negative input gives 00'00".
     */
    fun formatSeconds(seconds: Long): String = when {
        seconds <= 0 -> "00'00\""
        seconds < 60 -> String.format(Locale.getDefault(), "00'%02d\"", seconds % 60)
        seconds < 3600 -> String.format(Locale.getDefault(), "%02d'%02d\"", seconds / 60, seconds % 60)
        else -> String.format(Locale.getDefault(), "%02d:%02d'%02d\"", seconds / 3600, (seconds % 3600) / 60, seconds % 60)
    }

    /**
     * Uses the same tiers with colons only: 45 gives 00:45, 3725 gives 01:02:05, and hours do not
     * wrap, so 90000 gives 25:00:00.
     */
    fun formatSeconds2(seconds: Long): String = when {
        seconds <= 0 -> "00:00"
        seconds < 60 -> String.format(Locale.getDefault(), "00:%02d", seconds % 60)
        seconds < 3600 -> String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
        else -> String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60)
    }

    fun formatSeconds3(seconds: Long): String {
        // Always prints three fields, even under an hour: 65 gives 00:01:05.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60)
    }

    /**
     * Tries the pattern with seconds first, then the one without. It returns epoch milliseconds in
     * the device's default time zone, or 0 when neither pattern parses.
     */
    fun dateToStamp(dateText: String): Long {
        return try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            simpleDateFormat.parse(dateText).time
        } catch (e: Exception) {
            try {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                simpleDateFormat.parse(dateText).time
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

    }

    //获取屏幕宽度（单位：px）
    fun getScreenWidth(context: Context): Int {
        val dm = context.resources.displayMetrics
        return dm.widthPixels
    }

    //获取文字长度（单位：px）
    fun getTitleWidth(textView: TextView): Int {
        // A 0/UNSPECIFIED spec lets the TextView report the width its content wants with no width
        // limit; this overwrites the view's measured size until its next layout pass.
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        textView.measure(spec, spec)
        return textView.measuredWidth
    }

    //获取背景Drawable
    fun getBackgroundDrawable(solidColor: Int, strokeColor: Int, strokeWidth: Int, radius: Float): GradientDrawable {
        // A new GradientDrawable is a rectangle, so cornerRadius rounds all four corners;
        // strokeWidth is in pixels.
        val drawable = GradientDrawable()
        drawable.setColor(solidColor)
        drawable.setStroke(strokeWidth, strokeColor)
        drawable.cornerRadius = radius
        return drawable
    }

    fun dpToPx(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: at density
        // 2.75, 1 dp becomes 2.75 + 0.5 = 3.25, which gives 3.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun dpToPxF(context: Context, dpValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        // Returns the same sum as dpToPx without truncating, so 1 dp at density 2.75 gives 3.25.
        return dpValue * scale + 0.5f
    }

    /**
     * MD5 摘要（十六进制小写）
     */
    fun md5(text: String): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray encodes as UTF-8, so the same text hashes the same on every
            // device.
            val digest = md.digest(text.toByteArray())
            val sb = StringBuffer()
            for (i in digest.indices) {
                // Masking with 0xFF maps the signed byte to 0..255. Values below 16 get a leading
                // 0 (0x0A gives "0a"), so the digest is always 32 characters.
                val h = Integer.toHexString(digest[i].toInt() and 0xFF)
                if (h.length < 2) {
                    sb.append(0)
                }
                sb.append(h)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }
    }

    /**
     * 获取文件后缀名
     */
    fun fileSuffix(file: File): String {
        // Returns the text after the last dot; with no dot, lastIndexOf gives -1 and the whole
        // name comes back: "README" gives "README", "a.tar.gz" gives "gz".
        return file.name.substring(file.name.lastIndexOf(".") + 1)
    }

    /**
     * 获取文件后缀名
     */
    fun fileSuffix(filePath: String): String {
        // File.name drops the directories, so dots in folder names are ignored.
        val file = File(filePath)
        return file.name.substring(file.name.lastIndexOf(".") + 1)
    }

    fun wakeUpAndUnlock1(context: Context) {
        val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val kl = km.newKeyguardLock("unLock")
        // Disables the keyguard through a KeyguardLock before waking the screen.
        kl.disableKeyguard()
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "editor:bright")
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; it is released
        // right away, after which the screen follows its normal timeout.
        wl.acquire()
        wl.release()
    }

    fun isRunningFront(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningTaskInfos = am.getRunningTasks(1)
        // True only when the top task's top activity belongs to this package; a null or empty list
        // counts as not in front.
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            val componentName = runningTaskInfos[0].topActivity
            if (componentName?.packageName == context.packageName) {
                return true
            }
        }
        return false
    }

    fun moveTaskToFront(context: Context) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans up to 100 tasks and moves the first one whose top activity belongs to this
        // package; MOVE_TASK_WITH_HOME also brings the home activity along behind it.
        val taskList = am.getRunningTasks(100)
        val pkgName = context.packageName
        for (each in taskList) {
            if (each.topActivity?.packageName == pkgName) {
                am.moveTaskToFront(each.id, ActivityManager.MOVE_TASK_WITH_HOME)
                break
            }
        }
    }

    /**
     * Drawables are loaded for each entry, even null ones, and !! throws if a resource cannot be
     * loaded. Only the checked image is passed through ColorUtils.tintDrawable with mainColor; the
     * background is cleared so only the button drawable shows.
     */
    fun tintThemeCheckBox(context: Context, mainColor: Int, vararg checkBoxes: CheckBox?) {
        for (checkBox in checkBoxes) {
            val stateListDrawable = StateListDrawable()
            var checked = ContextCompat.getDrawable(context, R.drawable.set_checkbox_pressed)!!
            checked = ColorUtils.tintDrawable(checked, mainColor)
            val unChecked = ContextCompat.getDrawable(context, R.drawable.set_checkbox_normal)!!
            // The two specs never overlap: the positive attribute needs the checked state and the
            // negated one needs it absent.
            stateListDrawable.addState(intArrayOf(android.R.attr.state_checked), checked)
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_checked), unChecked)
            checkBox?.background = null
            checkBox?.buttonDrawable = stateListDrawable
        }
    }

    /**
     * The casts assume the on-state thumb and track resources load as GradientDrawable, and throw
     * ClassCastException otherwise. The on thumb gets a 1 dp stroke in mainColor and the on track
     * a mainColor fill; the off states keep their resource styling.
     */
    fun tintThemeSwitch(context: Context, mainColor: Int, vararg switches: Switch?) {
        for (s in switches) {
            //设置开关按下圆形背景色
            val thumbOn = context.getDrawable(R.drawable.switch_custom_thumb_on)
            (thumbOn as GradientDrawable).setStroke(dpToPx(context, 1f), mainColor)
            val thumbOff = context.getDrawable(R.drawable.switch_custom_thumb_off)
            val stateListThumbDrawable = StateListDrawable()
            // IntArray(1) { ... } builds the same one-element state spec as intArrayOf.
            stateListThumbDrawable.addState(IntArray(1) { android.R.attr.state_checked }, thumbOn)
            stateListThumbDrawable.addState(IntArray(1) { -android.R.attr.state_checked }, thumbOff)
            s?.thumbDrawable = stateListThumbDrawable
            //设置背景色
            val trackOn = context.getDrawable(R.drawable.switch_custom_track_on)
            (trackOn as GradientDrawable).setColor(mainColor)
            val trackOff = context.getDrawable(R.drawable.switch_custom_track_off)
            val stateListTrackDrawable = StateListDrawable()
            stateListTrackDrawable.addState(IntArray(1) { android.R.attr.state_checked }, trackOn)
            stateListTrackDrawable.addState(IntArray(1) { -android.R.attr.state_checked }, trackOff)
            s?.trackDrawable = stateListTrackDrawable
        }
    }
}
