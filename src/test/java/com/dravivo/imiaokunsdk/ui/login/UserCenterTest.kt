/*
 * Tests the logged-in user's UI: the floating button the SDK adds to the game activity, and the
 * change-password and account-binding dialogs opened from AppUserCenterActivity. login calls
 * loginByAccount and waits until the SDK reports a session, center logs in and opens the user
 * center, and tap clicks a view and returns the newest dialog once it shows. Every account used
 * with center is added with password pw1234, because center logs in with that password. Setting
 * MiaoKunSdkImpl.mUserInfo to an empty UserInfo ends the session, which is how these tests log
 * out.
 */
package com.dravivo.imiaokunsdk.ui.login

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.login.MiaoKunSdkImpl
import com.dravivo.imiaokunsdk.R
import com.dravivo.imiaokunsdk.callback.LoginCallback
import com.dravivo.imiaokunsdk.data.UserInfo
import com.dravivo.imiaokunsdk.widget.floatingview.DkFloatingView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.qualevel.game.MainActivity
import com.qualevel.game.sdk.SdkFactory
import com.qualevel.game.sdk.SdkParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import support.ServerTest

class UserCenterTest : ServerTest() {
    private fun login(name: String, pwd: String) {
        waitReady()
        sdk.loginByAccount(name, pwd, object : LoginCallback {
            override fun onLogin(userInfo: UserInfo) {}
            // A login error throws inside the callback instead of leaving the wait to run on.
            override fun onError(code: Int, message: String) = error("login: $code $message")
        })
        waitFor("login") { sdk.isLogin() }
    }

    private fun center(name: String): AppUserCenterActivity {
        login(name, "pw1234")
        return Robolectric.buildActivity(AppUserCenterActivity::class.java).setup().get()
    }

    private fun tap(a: Activity, id: Int): Dialog {
        a.findViewById<View>(id)!!.performClick()
        // Waits until the newest dialog is showing before returning it, so the caller gets the
        // dialog this click opened.
        waitFor("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Matches the exact text of the newest toast.
     */
    private fun toast(what: String) = waitFor(what) { ShadowToast.getTextOfLatestToast() == what }

    /** Step 7 shows the button on the game's activity; tap -> user center; close or back shows it; login screen hides it. */
    @Test
    fun floatButtonOpensUserCenterAndLoginScreenHidesIt() {
        server.addAccount("float1", "pw1234")
        login("float1", "pw1234")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The report with step key 7, carrying server and role, is what places the float button on
        // this activity's content view.
        SdkFactory(main, null, SdkParams())
            .report2Sdk("""{"stepKey":7,"stepParam":{"serverId":"1","serverName":"s1","roleId":"r1"}}""")
        val button = main.findViewById<View>(android.R.id.content)!!.findViewById<View>(R.id.floatbutton)!!
        // The button sits two levels inside a DkFloatingView.
        assertTrue(button.isShown && button.parent.parent is DkFloatingView)

        button.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AppUserCenterActivity::class.java.name, intent.component!!.className)
        val center = Robolectric.buildActivity(AppUserCenterActivity::class.java, intent).setup().get()
        // The button is hidden while the user center is open and shows again when the center
        // finishes, whether by the close button or by back.
        assertFalse(button.isShown)
        center.findViewById<View>(R.id.iv_close)!!.performClick()
        assertTrue(center.isFinishing && button.isShown)
        val again = Robolectric.buildActivity(AppUserCenterActivity::class.java, intent).setup().get()
        assertFalse(button.isShown)
        again.onBackPressed()
        assertTrue(again.isFinishing && button.isShown)

        // Once the session is cleared, opening the login screen also hides the button.
        MiaoKunSdkImpl.mUserInfo = UserInfo()
        Robolectric.buildActivity(AppLoginActivity::class.java).setup()
        assertFalse(button.isShown)
    }

    /** The dialog's checks name the missing or mismatched field; success closes it and the new password logs in. */
    @Test
    fun changePasswordDialog() {
        server.addAccount("pwuser", "pw1234")
        val dialog = tap(center("pwuser"), R.id.iv_change_password)
        fun submit(old: String, new: String, confirm: String) {
            dialog.findViewById<EditText>(R.id.et_originalpassword)!!.setText(old)
            dialog.findViewById<EditText>(R.id.et_password)!!.setText(new)
            dialog.findViewById<EditText>(R.id.et_confirm_password)!!.setText(confirm)
            dialog.findViewById<View>(R.id.iv_sign_in)!!.performClick()
        }
        // The checks run in a fixed order (original, new, confirm, match, then the server), and
        // each case leaves exactly one of them failing so its own message shows.
        submit("", "n1", "n1"); toast("Please enter the Original password!")
        submit("pw1234", "", "n1"); toast("Please enter the password!")
        submit("pw1234", "n1", ""); toast("Please enter the confirm password!")
        submit("pw1234", "n1", "n2"); toast("The Password you typed do not match!")
        // The server refuses a wrong original password, its message is toasted, and the dialog
        // stays open.
        submit("wrong", "newpw9", "newpw9"); toast("wrong password")
        assertTrue(dialog.isShowing)

        submit("pw1234", "newpw9", "newpw9"); toast("Change password successfully!")
        assertFalse(dialog.isShowing)
        // login waits on isLogin, so the session is cleared first; otherwise the old session would
        // end the wait and the new password would go untested.
        MiaoKunSdkImpl.mUserInfo = UserInfo()
        login("pwuser", "newpw9")
    }

    /** Not bound -> Google sign-in -> bindByThirdParty -> toast; reopened, the dialog shows it bound. */
    @Test
    fun bindAccountDialog() {
        server.addAccount("binder", "pw1234")
        val center = center("binder")
        var dialog = tap(center, R.id.iv_account_bind)
        assertEquals("binder", dialog.findViewById<TextView>(R.id.iv_text_account)!!.text.toString())
        // An unbound account shows Bind with the bg_bind image.
        assertEquals("Bind", dialog.findViewById<TextView>(R.id.iv_google_bind)!!.text.toString())
        val image = dialog.findViewById<ImageView>(R.id.iv_image_google_bind)!!
        assertEquals(R.drawable.bg_bind, shadowOf(image.drawable).createdFromResId)

        // Tapping the image closes the dialog and starts Google sign-in for a result; returning an
        // id token makes the SDK bind the account and toast bound.
        image.performClick()
        val signIn = shadowOf(center).nextStartedActivityForResult
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.intent.action)
        assertFalse(dialog.isShowing)
        shadowOf(center).receiveResult(signIn.intent, Activity.RESULT_OK,
            Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google-binder"))
        toast("bound")

        dialog = tap(center, R.id.iv_account_bind)
        assertEquals("Binded", dialog.findViewById<TextView>(R.id.iv_google_bind)!!.text.toString())
        val bound = dialog.findViewById<ImageView>(R.id.iv_image_google_bind)!!
        assertEquals(R.drawable.bg_binded, shadowOf(bound.drawable).createdFromResId)
        // Once the account is bound, tapping the image starts no sign-in.
        bound.performClick()
        assertNull(shadowOf(center).nextStartedActivityForResult)
    }
}
