/*
 * Covers pieces of the editor SDK that need no server: the init-params builder, the time, hash and
 * colour helpers, equality of UserListMeta, and the load-then extension. The loader test builds an
 * activity and idles the main looper until the result arrives. It checks that the work ran on a
 * thread whose name starts with "Loader", and that the result came back.
 */
package com.telbefen.editorsdk

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.telbefen.editorsdk.http.load
import com.telbefen.editorsdk.http.then
import com.telbefen.editorsdk.model.UserListMeta
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditorSdkTest {

    @Test fun builderFillsTheSettings() {
        val params = EditorInitParams.Builder().baseHost("http://127.0.0.1:8080/").paramApiVersion("v2").appName("App").build()
        // baseHost is read from EditorInitParams itself rather than from the built object, so the
        // builder stores it where every caller shares it.
        assertEquals("http://127.0.0.1:8080/", EditorInitParams.baseHost)
        assertEquals("v2", params.paramApiVersion)
        // The builder was never given isTencentAvSdk, so "1" is the value it has by default.
        assertEquals("1", EditorInitParams.isTencentAvSdk)
    }

    @Test fun formatsAndColours() {
        // 3725 s is 1 h, 2 min and 5 s, which formats as "01:02'05\"".
        assertEquals("01:02'05\"", Utils.formatSeconds(3725))
        assertEquals("00:45", Utils.formatSeconds2(45))
        // The MD5 digest comes out as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.md5("abc"))
        // Alpha 0x80 applied to opaque red gives 0x80FF0000 for the empty state.
        assertEquals(0x80FF0000.toInt(), ColorUtils.getEnabledColorStateList(0xFFFF0000.toInt(), 0x80).getColorForState(intArrayOf(), 0))
        // A "#00FF00" value under "color" turns into opaque green.
        assertEquals(0xFF00FF00.toInt(), ColorUtils.getColor(mapOf("color" to "#00FF00")))
    }

    @Test fun usersWithOneChatIdAreOneSetEntry() {
        fun user(nick: String) = UserListMeta("1", null, null, nick, null, null, null, null, "chat1", null, null, null)
        // The two users differ only in nickname and share chat id "chat1", and the set keeps just
        // one of them.
        assertEquals(1, hashSetOf(user("A"), user("B")).size)
    }

    @Test fun loaderRunsInTheBackgroundAndHandsTheResultToTheMainThread() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: String? = null
        // The block runs on the loader's thread and returns that thread's name, which then is
        // handed to the callback.
        activity.load { Thread.currentThread().name }.then { result = it }
        val end = System.currentTimeMillis() + 5_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        assertEquals(true, result?.startsWith("Loader"))
    }
}
