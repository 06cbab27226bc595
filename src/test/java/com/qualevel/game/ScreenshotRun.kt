/*
 * Builds MainActivity once the SDK reports ready (waitReady pumps the main looper until then),
 * asserts the channel login button is on screen, renders the whole window into a PNG under
 * target/screens and prints its absolute path.
 */
package com.qualevel.game

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import support.ServerTest
import java.io.File

/** Starts the app against the account server on loopback and saves a picture of its first screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenshotRun : ServerTest() {
    @Test
    fun mainScreenPicture() {
        waitReady()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        assertTrue(activity.findViewById<View>(R.id.channel_login_button)!!.isShown)
        val root = activity.window.decorView
        // The decor view has a size only after visible() lays it out; a zero width or height would
        // make createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/main.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot saved to $file")
    }
}
