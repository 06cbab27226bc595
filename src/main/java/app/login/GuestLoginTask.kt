/*
 * Logs in a guest by checking an existing access token against the quickLogin endpoint. The
 * request is timestamped, signed and sent on the IO dispatcher, then handled the same way as the
 * account login. A user flagged as new also fires the Adjust and Facebook registration events. The
 * login is logged before the user info is saved.
 */
package app.login

import android.content.Context
import app.network.HttpClient
import app.network.SignUtil
import app.network.UserInfoStore
import app.tracking.SdkTrackerHolder
import com.dravivo.imiaokunsdk.DraviVoSDK
import com.dravivo.imiaokunsdk.callback.LoginCallback
import com.dravivo.imiaokunsdk.data.UserInfo
import com.dravivo.imiaokunsdk.exception.ErrorCode
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException

class GuestLoginTask(
    private val accessToken: String,
    private val sdk: MiaoKunSdkImpl,
    private val callback: LoginCallback
) {
    suspend operator fun invoke() {
        val timestamp = System.currentTimeMillis() / 1000
        // Signature over the request fields followed by the shared secret
        val serialString =
            "action-check-accesstoken-$accessToken-package-${sdk.options.packageName}-time-${timestamp}YOUR_SIGN_SECRET"
        val signToken = SignUtil.sign(serialString)

        val params = HashMap<String, String>()
        // The fixed action value is both sent and built into the signed string, so the two must
        // match.
        params["action"] = "check"
        params["accesstoken"] = accessToken
        params["package"] = sdk.options.packageName
        params["time"] = timestamp.toString()
        params["signature"] = signToken

        // Network failure turns into a null response instead of an exception.
        val response = withContext(Dispatchers.IO) {
            try {
                HttpClient.getInstance().post("https://api.game-sdk.example/quickLogin", params)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }

        // A null from parseResponse ends the task without saving or calling onLogin here.
        val data = sdk.parseResponse(response, callback) ?: return
        try {
            MiaoKunSdkImpl.mUserInfo = UserInfo.parseJson(data.getJSONObject("data"))
            // Only exactly 1 counts as new; any other value skips both registration events.
            if (MiaoKunSdkImpl.mUserInfo.isnew == 1) {
                sdk.trackAdjustEvent()
                sdk.logFacebookRegistration(MiaoKunSdkImpl.mUserInfo.uid)
            }
            sdk.logLogin("guest_login_cf", "A_guest_login_cf", MiaoKunSdkImpl.mUserInfo.uid)
            val sp = DraviVoSDK.context.getSharedPreferences("sp_userInfo", Context.MODE_PRIVATE)
            UserInfoStore.save(sp, MiaoKunSdkImpl.mUserInfo)
            callback.onLogin(MiaoKunSdkImpl.mUserInfo)
            SdkTrackerHolder.applyTracker.track()
        } catch (e: JSONException) {
            // A JSONException reports DATA_ERROR, even if registration events or logging already
            // ran in the block above.
            callback.onError(ErrorCode.DATA_ERROR)
        }
    }
}
