/*
 * Runs the launcher's splash against the fake server from ServerTest, where SplashApi.ads holds
 * the ads the server returns. Each test mutates that list, launches SplashActivity and idles until
 * the splash image has finished loading. It then reads which image is shown through shown(). The
 * tests cover the countdown, the audio ad with its player, a tap that opens the ad page, an
 * expired ad, a missing image and a MoreFun link.
 */
package com.ralrevo.app

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.SingleRequest
import com.fenralia.app.appfactory.StartAdInfoActivity
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer
import com.morefun.sdk.MoreFunPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.SplashApi
import java.time.Duration
import server.ServerTest

class SplashTest : ServerTest() {

    @Before fun addAudio() {
        // Robolectric's media player only plays sources it has been told about. This registers the
        // audio ad's URL with a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "splash/audio_ad.wav"), ShadowMediaPlayer.MediaInfo(1000, 0))
    }

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** What the splash shows: the image URL whose load completed, or the resource id of the placeholder. */
    private fun Activity.shown(): Any? {
        val image = findViewById<ImageView?>(R.id.fb_splash_img) ?: return null
        val bitmap = (image.drawable as? BitmapDrawable)?.bitmap ?: return null
        // Glide stores the request of the image view's target as this tag.
        val request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as? SingleRequest<*>
        // Only a completed request counts, and its private model field holds the URL the image was
        // loaded from.
        if (request?.isComplete == true) return SingleRequest::class.java.getDeclaredField("model").apply { isAccessible = true }.get(request)
        // Otherwise the bitmap came from a resource, and Robolectric's bitmap shadow reports that
        // resource id.
        return shadowOf(bitmap).createdFromResId
    }

    @Test fun showsTheServersImageAndClosesWhenTheCountdownEnds() {
        val splash = launch()
        idleUntil { splash.shown() is String }
        assertEquals(server.url() + "splash/image_ad.png", splash.shown())
        // The countdown starts at "3 s".
        assertEquals("3 s", splash.findViewById<TextView>(R.id.splash_countdown).text.toString())
        // Looper time is simulated, so 2.5 s is not yet enough to close the splash. A further 0.6
        // s, 3.1 s in all, is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertFalse(splash.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(splash.isFinishing)
    }

    @Test fun aTapOnAnAudioSplashOpensTheAdPageAndStopsTheCountdown() {
        // Dropping the first ad makes the audio ad the one served.
        SplashApi.ads.remove(0)
        val splash = launch()
        idleUntil { splash.shown() is String }
        assertEquals(server.url() + "splash/audio_ad.png", splash.shown())
        val fragment = splash.supportFragmentManager.findFragmentById(R.id.splash_container)!!
        // The fragment's private player field is read by reflection, to check that the audio ad is
        // playing.
        val player = SplashFragment::class.java.getDeclaredField("player").apply { isAccessible = true }.get(fragment) as MusicPlayer
        assertTrue(player.isPlaying)

        splash.findViewById<ImageView>(R.id.fb_splash_img).performClick()
        val started = shadowOf(splash).nextStartedActivityForResult
        // The ad page is started for a result with request code 10086.
        assertEquals(10086, started.requestCode)
        val page = Robolectric.buildActivity(StartAdInfoActivity::class.java, started.intent).setup().get()
        assertEquals(server.url() + "splash/ad_page.html", shadowOf(page.findViewById<WebView>(com.fenralia.app.appfactory.R.id.ad_web)).lastLoadedUrl)
        assertEquals("Ad", page.title)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Five more simulated seconds do not close the splash, so the tap stopped the countdown.
        // Only the ad page's result closes it.
        assertFalse(splash.isFinishing)
        shadowOf(splash).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertTrue(splash.isFinishing)
    }

    @Test fun branchesOfTheStart() {
        // no ad in effect: the launcher closes at once
        SplashApi.ads.forEach { it.asJsonObject.addProperty("end", "2000-01-01") }
        val closed = launch()
        idleUntil { closed.isFinishing }
        assertTrue(closed.isFinishing)

        // a type 1 ad whose image is missing keeps its placeholder
        SplashApi.ads[0].asJsonObject.apply { addProperty("end", "2099-12-31"); addProperty("image", "splash/none.png") }
        val placeholder = launch()
        idleUntil { placeholder.shown() != null }
        assertEquals(R.drawable.sbapp_homeimg, placeholder.shown())

        // a tap on a MoreFun link opens the SDK's page
        SplashApi.ads[1].asJsonObject.apply { addProperty("end", "2099-12-31"); addProperty("jump", "morefun://campaign/7") }
        SplashApi.ads.remove(0)
        val moreFun = launch()
        idleUntil { moreFun.shown() is String }
        moreFun.findViewById<ImageView>(R.id.fb_splash_img).performClick()
        val started = shadowOf(moreFun).nextStartedActivity
        assertEquals(MoreFunPageActivity::class.java.name, started.component?.className)
        assertEquals("morefun://campaign/7", started.dataString)
    }
}
