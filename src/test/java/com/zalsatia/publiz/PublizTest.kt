/*
 * Checks utilities against fixed expectations. These cover RSA round trips and MD5, the time,
 * number and size formatting, openActivity's extras, BottomSheetViewGroup snapping between its
 * heights or hiding, and the load extension putting a local image into an ImageView.
 */
package com.zalsatia.publiz

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.zalsatia.publiz.utils.EncodeUtils
import com.zalsatia.publiz.utils.FormatUtils
import com.zalsatia.publiz.utils.load
import com.zalsatia.publiz.utils.openActivity
import com.zalsatia.publiz.widget.BottomSheetViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.KeyPairGenerator
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class PublizTest {

    @Test fun rsaRoundTripAndMd5() {
        // The public key is Base64 of its X.509 encoding and the private key Base64 of its PKCS#8
        // encoding. Non-ASCII text must come back unchanged.
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val pub = Base64.getEncoder().encodeToString(pair.public.encoded)
        val pri = Base64.getEncoder().encodeToString(pair.private.encoded)
        val cipher = EncodeUtils.RSAEncrypt("密码 pass1", pub)
        assertEquals("密码 pass1", EncodeUtils.RSADecrypt(cipher, pri))
        // This is the well-known MD5 of "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncodeUtils.md5Encode("abc"))
    }

    @Test fun formatsTimesAndSizes() {
        assertEquals(-1L, FormatUtils.dateToStamp("not a date", "yyyy-MM-dd"))
        assertTrue(FormatUtils.dateToStamp("2020-01-02", "yyyy-MM-dd") > 0)
        // 1.231 to two places gives 1.24, so formatPoint rounds up, not half-up, which would give
        // 1.23.
        assertEquals(1.24, FormatUtils.formatPoint(1.231, 2), 0.0)
        // 3725 s is 1 h 2 min 5 s, and the expected "02:05" shows the hour is dropped.
        assertEquals("02:05", FormatUtils.formatMusicTime(3725))
        // 1000 bytes is 1000 / 1024 ≈ 0.9766 KB, shown to two places.
        assertEquals("0.98KB/s", FormatUtils.formatDataSize(1000))
    }

    @Test fun openActivityHandsTheBundleOnAsExtras() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.openActivity(Activity::class.java, Bundle().apply { putString("id", "7") })
        assertEquals("7", shadowOf(activity).nextStartedActivity.getStringExtra("id"))
    }

    @Test fun bottomSheetShowsAndSnapsBetweenItsHeights() {
        val sheet = BottomSheetViewGroup(RuntimeEnvironment.getApplication())
        sheet.minHeight = 200; sheet.maxHeight = 400
        sheet.show()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Showing opens the sheet at maxHeight, and the midpoint of 200 and 400 is 300.
        assertEquals(400, sheet.currentHeight)
        assertEquals(View.VISIBLE, sheet.visibility)
        drag(sheet, 400f, 480f) // down by 80: 320, above the midpoint
        assertEquals(400, sheet.currentHeight)
        drag(sheet, 400f, 550f) // down by 150: 250, below the midpoint
        assertEquals(200, sheet.currentHeight)
        sheet.enableDragGone = true
        drag(sheet, 400f, 550f) // down by 150: 50, under a third of minHeight
        assertEquals(0, sheet.currentHeight)
        assertEquals(View.GONE, sheet.visibility)
    }

    private fun drag(sheet: View, from: Float, to: Float) {
        // All three events share one timestamp and go straight to onTouchEvent, skipping dispatch.
        // The one-second idle then lets the snap finish.
        val t = SystemClock.uptimeMillis()
        sheet.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, from, 0))
        sheet.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0f, to, 0))
        sheet.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0f, to, 0))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    @Test fun glideLoadsALocalImageIntoTheView() {
        val file = File.createTempFile("img", ".png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ImageView(activity)
        activity.setContentView(view)
        view.load(file)
        val end = System.currentTimeMillis() + 10_000
        // The image loads off the main thread, so real time has to pass. The loop stops when a
        // drawable appears or after 10 s.
        while (view.drawable == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertNotNull(view.drawable)
    }
}
