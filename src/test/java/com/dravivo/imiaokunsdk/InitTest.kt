/*
 * Checks that the application class named in the manifest starts the SDK, so the init-success log
 * appears under the SdkMiaoKun tag, the SDK reports ready, and the server receives /init.
 */
package com.dravivo.imiaokunsdk

import com.qualevel.game.sdk.MiaoKunApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import support.ServerTest

class InitTest : ServerTest() {
    @Test
    fun applicationFromManifestInitializesSdk() {
        assertTrue(RuntimeEnvironment.getApplication() is MiaoKunApplication)
        waitFor("init callback") { ShadowLog.getLogsForTag("SdkMiaoKun").any { it.msg == "sdk init success" } }
        assertTrue(sdk.isReady)
        assertTrue(server.received("/init").isNotEmpty())
    }
}
