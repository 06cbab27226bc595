/*
 * Runs the game's login button through the SDK's screens with real clicks, while the test server
 * answers logins, registration, third-party login and login checks. Helper extensions search the
 * whole decor view of an activity or dialog and assert that each tapped view is shown. follow
 * builds whichever activity the last click started, so one test can walk from the main screen to
 * the login screen to WebActivity. A login counts as successful when the main activity's game text
 * starts with "Game entered: " and the login screen finishes. Toasts, alerts and dialogs are read
 * through Robolectric shadows, and each check waits on the newest one.
 */
package com.qualevel.game

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spanned
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import app.login.MiaoKunSdkImpl
import com.dravivo.imiaokunsdk.data.UserInfo
import com.dravivo.imiaokunsdk.ui.login.AppLoginActivity
import com.dravivo.imiaokunsdk.ui.login.AppUserCenterActivity
import com.dravivo.imiaokunsdk.ui.login.WebActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import support.ServerTest

/** The game's login flow and the SDK's login screens, driven by clicks against stubs/server. */
class LoginScreensTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Searching from the decor view finds a view with a given id anywhere in the window.
     */
    private val Activity.v: View get() = window.decorView
    private val Dialog.v: View get() = window!!.decorView

    /**
     * Throws at once on a missing id instead of returning null.
     */
    private fun <T : View> View.at(id: Int): T = findViewById<T>(id)!!
    /**
     * Asserting isShown first makes a hidden or gone view fail the test instead of being clicked
     * anyway.
     */
    private fun View.tap(id: Int) = at<View>(id).run { assertTrue(isShown); performClick() }
    private fun View.type(id: Int, s: String) = at<EditText>(id).setText(s)
    private fun toastSays(s: String) = waitFor("toast $s") { ShadowToast.getTextOfLatestToast() == s }
    /**
     * Message of the newest AlertDialog, as text.
     */
    private fun alertSays() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
    private fun dialog() = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    /**
     * Takes the intent of the activity that was just started and builds that class with it; T is
     * only a cast, so the caller must name the matching type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> follow(): T {
        val i = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<T>, i).setup().get()
    }

    /**
     * The login callback is static on AppLoginActivity, so it would otherwise carry over into the
     * next test.
     */
    @After
    fun forgetLoginCallback() {
        AppLoginActivity.loginCallback = null
    }

    private fun game(): MainActivity {
        waitReady()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * The game's login button starts AppLoginActivity, which follow then builds.
     */
    private fun loginScreen(main: MainActivity = game()): AppLoginActivity {
        main.v.tap(R.id.channel_login_button)
        return follow()
    }

    private fun entered(main: MainActivity) =
        waitFor("game entered") { main.v.at<TextView>(R.id.game_text).text.startsWith("Game entered: ") }

    /**
     * Draws the whole window into an ARGB bitmap and writes it as a PNG under target/screens; the
     * test that calls it sets the NATIVE graphics mode so the bitmap holds real pixels.
     */
    private fun snap(a: Activity, name: String) {
        val root = a.v.rootView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Login button -> login screen -> account login -> login check passes -> game entered. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun accountLoginEntersGame() {
        val uid = server.addAccount("hero", "secret1")
        val main = game()
        snap(main, "main")
        val login = loginScreen(main)
        snap(login, "login")
        // The privacy box has to be ticked first, or login stops at the privacy toast.
        login.v.tap(R.id.iv_icon_check)
        login.v.type(R.id.et_username, "hero")
        login.v.type(R.id.et_password, "secret1")
        login.v.tap(R.id.iv_login)
        entered(main)
        // The uid the server assigned appears quoted in the game text, which shows the game
        // received this account's session.
        assertTrue(main.v.at<TextView>(R.id.game_text).text.contains("\"uid\":\"$uid\""))
        assertTrue(login.isFinishing)
        assertEquals(View.GONE, main.v.at<View>(R.id.channel_login_button).visibility)
    }

    /** A session whose token the login-check server does not know ends in the alert with its msg. */
    @Test
    fun failedLoginCheckShowsAlert() {
        val main = game()
        // An existing session skips the login screen and goes straight to the login check. The
        // token holds +, & and a space so the test can check that it reaches the server unchanged.
        MiaoKunSdkImpl.mUserInfo = UserInfo(server.addAccount("stale", "pw"), "expired+token&x=1 y")
        main.v.tap(R.id.channel_login_button)
        waitFor("alert") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("login expired, please log in again", alertSays())
        assertEquals("expired+token&x=1 y", server.received("/loginchecknative").last()["token"])
        // A failed check starts no screen and enters no game.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("", main.v.at<TextView>(R.id.game_text).text.toString())
    }

    /** Privacy box, empty fields, the server's refusal of a wrong password; the eye, the close button. */
    @Test
    fun loginScreenChecks() {
        server.addAccount("checker", "right1")
        val login = loginScreen()
        // The checks come in a fixed order (privacy, username, password, then the server), so each
        // step clears one cause and lets the next message appear.
        login.v.tap(R.id.iv_login)
        toastSays("Please select Privacy!")
        login.v.tap(R.id.iv_icon_check)
        login.v.tap(R.id.iv_login)
        toastSays("Username is empty!")
        login.v.type(R.id.et_username, "checker")
        login.v.tap(R.id.iv_login)
        toastSays("Password is empty!")
        login.v.type(R.id.et_password, "wrong1")
        login.v.tap(R.id.iv_login)
        toastSays("wrong username or password")
        val password = login.v.at<EditText>(R.id.et_password)
        // Each tap of the eye toggles between plain and masked text.
        login.v.tap(R.id.iv_eye)
        assertFalse(password.transformationMethod is PasswordTransformationMethod)
        login.v.tap(R.id.iv_eye)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        assertFalse(login.isFinishing)
        login.v.tap(R.id.iv_close)
        assertTrue(login.isFinishing)
    }

    /** Register dialog: empty field, passwords that differ, a taken name; success closes the screen. */
    @Test
    fun registerDialog() {
        server.addAccount("taken", "pw1")
        val main = game()
        val login = loginScreen(main)
        login.v.tap(R.id.iv_icon_check)
        login.v.tap(R.id.iv_icon_register)
        val d = dialog()
        // The same dialog is reused throughout: it checks for an empty account, then that both
        // passwords match, and then the server refuses a taken name.
        d.v.tap(R.id.iv_register)
        toastSays("Please enter the account!")
        d.v.type(R.id.et_username, "taken")
        d.v.type(R.id.et_password, "pw1")
        d.v.type(R.id.et_confirm_password, "pw2")
        d.v.tap(R.id.iv_register)
        toastSays("The Password you typed do not match!")
        d.v.type(R.id.et_confirm_password, "pw1")
        d.v.tap(R.id.iv_register)
        toastSays("account already exists")
        d.v.type(R.id.et_username, "newbie")
        d.v.tap(R.id.iv_register)
        // A successful registration enters the game directly and closes both the dialog and the
        // login screen.
        entered(main)
        assertFalse(d.isShowing)
        assertTrue(login.isFinishing)
    }

    /** The guest dialog shows the generated account; its sign-in saves the picture, then signs in. */
    @Test
    fun guestDialog() {
        val main = game()
        val login = loginScreen(main)
        login.v.tap(R.id.iv_icon_check)
        login.v.tap(R.id.iv_icon_guest)
        waitFor("guest dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val d = dialog()
        // The dialog shows a generated name, user followed by digits, and a non-empty password.
        assertTrue(d.v.at<TextView>(R.id.username).text.matches(Regex("user\\d+")))
        assertTrue(d.v.at<TextView>(R.id.password).text.isNotEmpty())
        d.v.tap(R.id.iv_sign_in)
        toastSays("Successfully saved to album library!")
        entered(main)
        assertFalse(d.isShowing)
        assertTrue(login.isFinishing)
    }

    /** Google: a cancelled sign-in keeps the screen, a refused server login -> loginFail, a good one enters. */
    @Test
    fun googleButton() {
        val main = game()
        var login = loginScreen(main)
        // Taps Google, checks that the sign-in intent carries the client id, and answers it with
        // the given token, or with no token when it is null.
        fun google(token: String?) {
            login.v.tap(R.id.iv_icon_google)
            val asked = shadowOf(login).nextStartedActivityForResult
            assertEquals("google-client-id.apps.example", asked.intent.getStringExtra(GoogleSignIn.EXTRA_CLIENT_ID))
            shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK,
                Intent().apply { if (token != null) putExtra(GoogleSignIn.EXTRA_ID_TOKEN, token) })
        }
        login.v.tap(R.id.iv_icon_check)
        // A result without a token counts as a cancelled sign-in, so the login screen stays open.
        google(null)
        assertFalse(login.isFinishing)
        // An empty token is sent and refused, so the login screen finishes and the game shows the
        // sdk login fail alert.
        google("")
        waitFor("loginFail") { login.isFinishing }
        assertEquals("sdk login fail", alertSays())
        // The failed attempt finished the screen, so a fresh one is opened.
        login = loginScreen(main)
        login.v.tap(R.id.iv_icon_check)
        google("google-id-token")
        entered(main)
        // Google logins reach /thirdlogin with type 2.
        assertEquals("2", server.received("/thirdlogin").last()["type"])
    }

    /** Forget-password (login screen) and contact (user center) dialogs copy the support address. */
    @Test
    fun supportAddressGoesToClipboard() {
        val clip = app.getSystemService(ClipboardManager::class.java)!!
        val screens = listOf(loginScreen() to R.id.iv_icon_forgetpassword,
            Robolectric.buildActivity(AppUserCenterActivity::class.java).setup().get() to R.id.iv_contact)
        for ((screen, button) in screens) {
            // The clipboard is emptied before each screen, so the assertion below proves that this
            // dialog did the copy.
            clip.setPrimaryClip(ClipData.newPlainText(null, ""))
            screen.v.tap(button)
            val d = dialog()
            // In both dialogs the copy button has the id iv_register.
            d.v.tap(R.id.iv_register)
            assertEquals("support@mail.example", clip.primaryClip!!.getItemAt(0).text)
            toastSays("Copy successfully")
            assertFalse(d.isShowing)
        }
    }

    /** Terms, privacy and latest news open WebActivity on their URL; back goes back, then closes. */
    @Test
    fun pagesOpenWebActivity() {
        val login = loginScreen()
        val text = login.v.at<TextView>(R.id.iv_text_Privacy).text as Spanned
        // Clicking every span in the privacy text opens the terms and privacy pages from the login
        // screen.
        text.getSpans(0, text.length, ClickableSpan::class.java).forEach { it.onClick(login.v) }
        val center = Robolectric.buildActivity(AppUserCenterActivity::class.java).setup().get()
        center.v.tap(R.id.iv_term)
        center.v.tap(R.id.iv_latest)
        // Started intents come back newest first, so the list runs: latest news, the center's
        // terms, then the two spans in reverse order.
        val pages = List(4) { follow<WebActivity>() } // latest first
        val base = "https://api.gamesdk.example/"
        assertEquals(listOf("noticelist", "userAgreement", "secretAgreement", "userAgreement").map { "$base$it.html" },
            pages.map { shadowOf(it.v.at<WebView>(R.id.webView)).lastLoadedUrl })
        assertTrue(pages.all { it.v.at<WebView>(R.id.webView).settings.mixedContentMode == WebSettings.MIXED_CONTENT_NEVER_ALLOW })
        val web = pages.first()
        val page = shadowOf(web.v.at<WebView>(R.id.webView))
        // Back steps back in history while the WebView can go back, and finishes the activity only
        // when it cannot.
        page.setCanGoBack(true)
        web.v.tap(R.id.iv_back)
        assertEquals(1, page.goBackInvocations)
        assertFalse(web.isFinishing)
        page.setCanGoBack(false)
        web.v.tap(R.id.iv_back)
        assertTrue(web.isFinishing)
    }
}
