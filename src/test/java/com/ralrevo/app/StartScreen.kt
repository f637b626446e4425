/*
 * Starts the launcher once against a fresh AppServer, outside ServerTest, waiting until the splash
 * closes, its image request stops running, or 10 seconds pass. It then prints the visible view
 * tree and, under native graphics, saves the rendered screen as a PNG. The screen size comes from
 * the w360dp-h640dp qualifiers, and the server is stopped at the end.
 */
package com.ralrevo.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.Request
import com.ixnevex.reslib.util.DataInvokeUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import server.AppServer
import java.io.File

/**
 * The README's start command (`mvn -B -q test -Dtest=StartScreen`), not a test (surefire's own run
 * leaves it out): runs the launcher under Robolectric against the server replacement, prints what
 * its screen holds and, with -Drobolectric.graphicsMode=NATIVE, writes a PNG of it to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class StartScreen {

    @Test fun start() {
        // Port 0 lets the system pick a free port.
        val server = AppServer.start(0)
        // This points the app's requests at the started server.
        DataInvokeUtil.ServerURL = server.url()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        // Waiting also continues while there is no image view or no Glide request tag, because a
        // null request makes the comparison with false true. Only a request that has stopped
        // running, a finished splash or the 10-second limit ends the loop.
        while (!splash.isFinishing && System.currentTimeMillis() < end &&
            (splash.findViewById<ImageView?>(R.id.fb_splash_img)?.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as? Request)?.isRunning != false) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val root = splash.window.decorView
        println(if (splash.isFinishing) "the launcher closed" else "screen of ${splash.javaClass.simpleName}:")
        dump(root, 1)
        // Only native graphics draws real pixels, so the PNG is written only in that mode.
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            val png = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(png))
            // Quality 100 is ignored for PNG, which is lossless.
            File("target/start-screen.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("picture: target/start-screen.png")
        }
        // The server is only stopped after a normal run. If anything above throws, this line is
        // not reached.
        server.stop()
    }

    private fun dump(view: View, depth: Int) {
        // Views that are not visible are skipped together with all their children.
        if (view.visibility != View.VISIBLE) return
        // Views without an id have -1, so only positive ids are turned into resource names.
        val id = if (view.id > 0) " #" + view.resources.getResourceEntryName(view.id) else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        // The indent is two spaces per level of depth.
        println("  ".repeat(depth) + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}
