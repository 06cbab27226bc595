/*
 * Exercises WebDialog as its Builder creates it on a game activity. It checks that the page loads
 * with mixed content never allowed, that the title text, colour, horizontal padding and
 * do-not-popup box follow the builder's settings, how its WebViewClient splits navigations, and
 * how back and close dismiss it.
 */
package com.dravivo.imiaokunsdk.ui

import android.content.Intent
import android.view.View
import android.webkit.WebSettings
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.network.DisplayUtils
import com.dravivo.imiaokunsdk.R
import com.qualevel.game.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.ServerTest

class WebDialogTest : ServerTest() {
    /** The page, title, colour, paddings and box; back and close; other schemes go to other apps. */
    @Test
    fun webDialogShowsPageAndHandsOtherSchemesOn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val url = server.url() + "/pay?orderid=SO1"
        val dialog = WebDialog.Builder(activity).setUrl(url).setTitle("News").setTextColor(R.color.dv_close)
            .setPaddingHorizontal(20).setShowDoNotPopupAgain(true).create()
        dialog.show()
        val web = dialog.getWebView()
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
        val title = dialog.findViewById<TextView>(R.id.tv_title)!!
        assertEquals("News", title.text.toString())
        assertEquals(0xFFE53935.toInt(), title.currentTextColor)
        val start = dialog.findViewById<View>(R.id.gl_start)!!.layoutParams as ConstraintLayout.LayoutParams
        // setPaddingHorizontal takes dp, so 20 is converted with dpToPx and becomes the start
        // guideline's offset.
        assertEquals(DisplayUtils.dpToPx(activity, 20f).toInt(), start.guideBegin)
        val box = dialog.findViewById<CheckBox>(R.id.cb_do_not_popup_again)!!
        assertTrue(box.isShown)
        // The box starts unticked, and one click flips isNoLongerPopup to true.
        assertFalse(dialog.isNoLongerPopup())
        box.performClick()
        assertTrue(dialog.isNoLongerPopup())

        val client = shadowOf(web).webViewClient
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Web links stay in the dialog (false). A weixin: link goes to an ACTION_VIEW intent, and
        // a turntohttps: link is opened with that prefix replaced by https:.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/next"))
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://pay?x=1"))
        assertEquals(Intent.ACTION_VIEW, app.nextStartedActivity.action)
        assertTrue(client.shouldOverrideUrlLoading(web, "turntohttps://example.org/app"))
        assertEquals("https://example.org/app", app.nextStartedActivity.dataString)

        // While the WebView can go back, back steps through its history and the dialog stays open;
        // close dismisses it at once.
        shadowOf(web).setCanGoBack(true)
        dialog.findViewById<View>(R.id.iv_back)!!.performClick()
        assertTrue(dialog.isShowing && shadowOf(web).goBackInvocations == 1)
        dialog.findViewById<View>(R.id.iv_close)!!.performClick()
        assertFalse(dialog.isShowing)
        // Shown again so the back path with no history can be checked on a visible dialog.
        dialog.show()
        shadowOf(web).setCanGoBack(false)
        dialog.findViewById<View>(R.id.iv_back)!!.performClick()
        assertFalse(dialog.isShowing)
    }
}
