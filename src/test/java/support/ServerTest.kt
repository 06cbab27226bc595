package support

import android.os.Looper
import app.login.MiaoKunSdkImpl
import com.dravivo.imiaokunsdk.DraviVoSDK
import com.dravivo.imiaokunsdk.data.UserInfo
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AccountServer
import java.time.Duration

/**
 * Base of the tests that run the SDK against stubs/server on loopback. The server starts before
 * the test's Application (so its SDK init already reaches it); the SDK's static session and
 * readiness are cleared after each test, so the next Application initializes it afresh.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    companion object {
        lateinit var server: AccountServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = AccountServer.start(0)
            System.setProperty("dravivo.server", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("dravivo.server")
            server.stop()
        }
    }

    val sdk: DraviVoSDK get() = DraviVoSDK.getInstance()

    @After
    fun resetSdk() {
        sdk.isReady = false
        MiaoKunSdkImpl.mUserInfo = UserInfo()
    }

    /** Runs the main looper (advancing its clock, so delays pass) until [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.nanoTime() + 15_000_000_000L
        while (!done()) {
            check(System.nanoTime() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    fun waitReady() = waitFor("SDK init") { sdk.isReady }
}
