package server

import com.ixnevex.reslib.util.DataInvokeUtil
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each test runs against its own server replacement, which the app's calls reach. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    lateinit var server: AppServer

    @Before fun startServer() {
        server = AppServer.start(0)
        DataInvokeUtil.ServerURL = server.url()
    }

    @After fun stopServer() = server.stop()
}
