/*
 * Logs a user in with username and password by building a timestamped, signed parameter map and
 * posting it on the IO dispatcher. The reply goes through sdk.parseResponse, and this task stops
 * there when that returns null. On success the parsed UserInfo is placed in the static
 * MiaoKunSdkImpl.mUserInfo field. That field is then saved to the sp_userInfo preferences, logged
 * as an account login, passed to callback.onLogin and followed by a tracker call.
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
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException

class AccountLoginTask(
    private val username: String,
    private val password: String,
    private val sdk: MiaoKunSdkImpl,
    private val callback: LoginCallback
) {
    suspend operator fun invoke() {
        // Seconds, not milliseconds, and the same value feeds both the signed string and the time
        // parameter, so the two must stay in step.
        val timestamp = System.currentTimeMillis() / 1000
        // Signature over the request fields followed by the shared secret
        val serialString =
            "username-$username-pwd-$password-package-${sdk.options.packageName}-time-${timestamp}YOUR_SIGN_SECRET"
        val signToken = SignUtil.sign(serialString)

        val params = HashMap<String, String>()
        // If encoding throws, the block yields null and the raw username is sent instead through
        // the elvis fallback below.
        val encodedUsername = withContext(Dispatchers.IO) {
            try {
                URLEncoder.encode(username, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                null
            }
        }
        params["username"] = encodedUsername ?: username
        params["pwd"] = password
        params["package"] = sdk.options.packageName
        params["time"] = timestamp.toString()
        params["signature"] = signToken

        // An IOException is printed and becomes a null response, which is passed on to
        // parseResponse rather than thrown out of the task.
        val response = withContext(Dispatchers.IO) {
            try {
                HttpClient.getInstance().post("https://api.game-sdk.example/login", params)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }

        // A null result ends the task here, with no further call on the callback from this method.
        val data = sdk.parseResponse(response, callback) ?: return
        try {
            // Every later step reads the shared static field set here; a missing or malformed data
            // object throws JSONException before anything is saved.
            MiaoKunSdkImpl.mUserInfo = UserInfo.parseJson(data.getJSONObject("data"))
            val sp = DraviVoSDK.context.getSharedPreferences("sp_userInfo", Context.MODE_PRIVATE)
            UserInfoStore.save(sp, MiaoKunSdkImpl.mUserInfo)
            sdk.logLogin("account_login_cf", "A_account_login_cf", MiaoKunSdkImpl.mUserInfo.uid)
            callback.onLogin(MiaoKunSdkImpl.mUserInfo)
            SdkTrackerHolder.applyTracker.track()
        } catch (e: JSONException) {
            // A JSONException anywhere in the block reports DATA_ERROR, and any steps that already
            // ran are not undone.
            callback.onError(ErrorCode.DATA_ERROR)
        }
    }
}
