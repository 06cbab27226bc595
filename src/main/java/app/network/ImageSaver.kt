package app.network

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.MediaStore
import android.view.View

object ImageSaver {
    /**
     * Draws view into a bitmap and stores it as a PNG in the album. Returns the new image's uri,
     * or "" on failure (e.g. a view not laid out yet, or no storage).
     */
    @JvmStatic
    fun saveViewToAlbum(view: View, activity: Activity): String = try {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "account_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val resolver = activity.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        val saved = uri != null &&
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } == true
        if (saved) uri.toString() else ""
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
