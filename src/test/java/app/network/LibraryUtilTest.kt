/*
 * Robolectric tests of the crash handler chain, asset-based certificate trust, toasts and
 * private-method lookup, run against the test application. The crash test replaces the
 * process-wide default handler and sets the original back when it ends.
 */
package app.network

import android.content.Context
import android.os.Build
import android.os.Process
import app.crash.CrashHandler
import com.dravivo.imiaokunsdk.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import support.ServerTest
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class LibraryUtilTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The start installs CrashHandler; an uncaught throwable logs the device line, then goes to the
     *  handler that was there before, or, with none, the process is killed. */
    @Test
    fun crashHandlerLogsDeviceLine() {
        // Checks that startup already installed CrashHandler, and keeps it to set back later. A
        // name prefix also matches its nested classes.
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        assertTrue(handler.javaClass.name.startsWith(CrashHandler::class.java.name))
        val passedOn = ArrayList<Throwable>()
        // Installing a recording handler first gives the next init a previous handler to pass
        // crashes on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn += e }
        CrashHandler.init(app)
        val boom = IllegalStateException("boom")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), boom)
        waitFor("crash line") {
            ShadowLog.getLogsForTag("a").any { it.msg.startsWith("Model:" + Build.MODEL) && "versionCode:" in it.msg }
        }
        // Only the thrown exception, and only once, reached the earlier handler.
        assertEquals(listOf(boom), passedOn)

        // With no previous handler, the crash ends in a process kill, which ShadowProcess records.
        Thread.setDefaultUncaughtExceptionHandler(null)
        CrashHandler.init(app)
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), boom)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        Thread.setDefaultUncaughtExceptionHandler(handler)
    }

    /** A certificate from assets is the only one trusted. */
    @Test
    fun certificateTrustTrustsAssetCertificate() {
        val cert = CertificateFactory.getInstance("X.509")
            .generateCertificate(app.assets.open("test_cert.pem")) as X509Certificate
        // After the asset is added, the trust manager lists exactly that certificate as an
        // accepted issuer. checkServerTrusted then returns without throwing for it.
        val trust = CertificateTrust().apply { addCertificateAsset("test_cert.pem", app) }.getTrustManager()
        assertArrayEquals(arrayOf(cert), trust.acceptedIssuers)
        trust.checkServerTrusted(arrayOf(cert), "RSA")
        assertThrows(CertificateException::class.java) {
            // A CertificateTrust with nothing added refuses the same certificate.
            CertificateTrust().getTrustManager().checkServerTrusted(arrayOf(cert), "RSA")
        }
    }

    /** ToastUtil toasts text and string resources through the application context. */
    @Test
    fun toastUtilShowsToasts() {
        // The context must be set before either toast is shown.
        ToastUtil.setAppContext(app)
        ToastUtil.showToast("saved")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
        ToastUtil.showToast(R.string.dv_close)
        // The resource id is resolved to its text through the application context.
        assertEquals("Close", ShadowToast.getTextOfLatestToast())
    }

    /** A declared private method is found. */
    @Test
    fun reflectionUtilFindsDeclaredMethods() {
        // The lookup matches both the method name and the parameter types.
        val m = ReflectionUtil.getDeclaredMethodCompat(
            CrashHandler::class.java, "dumpException", Context::class.java, Throwable::class.java)
        assertEquals("dumpException", m.name)
    }
}
