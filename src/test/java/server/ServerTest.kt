package server

import android.os.Looper
import com.ixnevex.reslib.util.DataInvokeUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Each test runs against its own server replacement, which the app's calls reach. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    lateinit var server: AppServer

    @Before fun startServer() {
        server = AppServer.start(0)
        DataInvokeUtil.ServerURL = server.url()
    }

    @After fun stopServer() = server.stop()

    /** Runs the main looper, 20 ms of its clock at a time, until done holds or 10 s have passed. */
    protected fun advanceUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        assertEquals(true, done())
    }
}
