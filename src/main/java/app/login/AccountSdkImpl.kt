package app.login

import app.network.HttpClient
import app.network.SignUtil
import app.network.UserInfoStore

import app.tracker.SdkTrackerHolder

import com.dravivo.imiaokunsdk.DraviVoSDK
import com.dravivo.imiaokunsdk.callback.ActivationCodeCallback
import com.dravivo.imiaokunsdk.callback.RegisterCallback
import com.dravivo.imiaokunsdk.callback.SimpleCallback
import com.dravivo.imiaokunsdk.data.UserInfo

import java.io.IOException
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Response

import org.json.JSONException

class AccountSdkImpl ()
{
    inner class RegisterFlow(private val username: String, private val password: String?, private val callback: RegisterCallback) {
        suspend fun run() {
            // Whole seconds, e.g. 1234567 ms becomes 1234. The same value goes into both the
            // signed text and the time param, so it is read only once.
            val currentTime = System.currentTimeMillis() / 1000L
            // Signed text: request fields, package, time and the shared salt
            val signatureString =
                "username-$username-pwd-${password ?: ""}-repwd-" + (password ?: "") + "-package-" + options.packageName() + "-time-" + currentTime + "YOUR_SIGN_SALT"
            // The dashes and the field order are part of what gets signed. Reordering them gives a
            // different signature even when params are unchanged.
            val sign = SignUtil.sign(signatureString)
            val params = HashMap<String, String>()
            params["username"] = username
            params["package"] = options.packageName()
            // pwd and repwd are sent only when a password is given. Without one, the signed text
            // still carries empty values for both.
            if (password != null) {
                params["pwd"] = password
            }
            if (password != null) {
                params["repwd"] = password
            }
            params["time"] = currentTime.toString()
            params["signature"] = sign
            params["mscode"] = options.appId() + "@@" + options.channel()

            // The blocking post runs on the IO dispatcher. Parsing and callbacks resume on the
            // caller's dispatcher.
            val response = withContext(Dispatchers.IO) { RegisterRequest(params).execute() }
            val result = parseResponse(response, callback)
            // A null result ends the flow, and no success callback is made from here.
            if (result == null) {
                return
            }
            try {
                val userInfo = UserInfo.parseJson(result.getJSONObject("data"))
                // This is assigned before the tracking and save calls below, because they read
                // mUserInfo rather than the local value.
                mUserInfo = userInfo
                // First-registration events fire only when the server marks the account new (isnew
                // == 1).
                if (mUserInfo.isnew == 1) {
                    trackAdjustFirstEvent()
                    logCompleteRegistration(mUserInfo.uid)
                }
                logRegistrationMethod(mUserInfo.uid)
                logLoginEvent("account_login_cf", "A_account_login_cf", mUserInfo.uid)
                // The user is persisted before the success callback, so the stored user is in
                // place when the caller reacts.
                UserInfoStore.save(DraviVoSDK.context.getSharedPreferences("sp_userInfo", 0), mUserInfo)
                callback.onRegistrationSuccess(userInfo)
                SdkTrackerHolder.track()
            } catch (e: JSONException) {
                // A missing or malformed data object is reported as error 90001.
                callback.onError(90001)
            }
        }
    }

    inner class ActivationCodeFlow(private val code: String, private val callback: ActivationCodeCallback) {
        suspend fun run() {
            // This flow needs mUserInfo.token from an earlier register or login on this instance.
            val currentTime = System.currentTimeMillis() / 1000L
            // Signed text: request fields, package, time and the shared salt
            val signatureString =
                "plat-2-token-" + mUserInfo.token + "-code-" + code + "-package-" + options.packageName() + "-time-" + currentTime + "YOUR_SIGN_SALT"
            val sign = SignUtil.sign(signatureString)
            val params = HashMap<String, String>()
            params["plat"] = "2"
            params["token"] = mUserInfo.token
            params["package"] = options.packageName()
            params["code"] = code
            params["time"] = currentTime.toString()
            params["signature"] = sign

            val response = withContext(Dispatchers.IO) { ActivationCodeRequest(params).execute() }
            val data = parseResponse(response, callback)
            if (data == null) {
                return
            }
            try {
                // Both code and authcode must be present. Either one missing gives error 90001.
                callback.onSuccess(data.getString("code"), data.getString("authcode"))
            } catch (e: JSONException) {
                callback.onError(90001)
            }
        }
    }

    inner class ResetPasswordFlow(private val newPassword: String, private val authToken: String, private val callback: SimpleCallback) {
        suspend fun run() {
            val currentTime = System.currentTimeMillis() / 1000L
            // Signed text: request fields, package, time and the shared salt
            val signatureString =
                "pwd-" + newPassword + "-repwd-" + newPassword + "-authtoken-" + authToken + "-action-setpwd-plat-2-package-" + options.packageName() + "-time-" + currentTime + "YOUR_SIGN_SALT"
            val sign = SignUtil.sign(signatureString)
            val params = HashMap<String, String>()
            params["pwd"] = newPassword
            params["repwd"] = newPassword
            params["authtoken"] = authToken
            params["action"] = "setpwd"
            params["plat"] = "2"
            params["package"] = options.packageName()
            params["time"] = currentTime.toString()
            params["signature"] = sign

            val response = withContext(Dispatchers.IO) { FindPasswordRequest(params).execute() }
            val result = parseResponse(response, callback)
            if (result == null) {
                return
            }
            // Success needs only a non-null parse result, and the body is not read further.
            callback.onSuccess()
        }
    }

    /**
     * Each request class turns an IOException into a null Response for parseResponse. Any other
     * exception propagates.
     */
    private class RegisterRequest(private val params: Map<String, String>) {
        fun execute(): Response? {
            return try {
                val httpClient = HttpClient.getInstance()
                httpClient.post("https://api.account-service.example/register", params)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
    }

    private class ThirdPartyLoginRequest(private val params: Map<String, String>) {
        fun execute(): Response? {
            return try {
                val httpClient = HttpClient.getInstance()
                httpClient.post("https://api.account-service.example/thirdlogin", params)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
    }

    private class ActivationCodeRequest(private val params: Map<String, String>) {
        fun execute(): Response? {
            return try {
                val httpClient = HttpClient.getInstance()
                httpClient.post("https://api.account-service.example/activecode", params)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
    }

    private class CheckTokenRequest(private val params: Map<String, String>) {
        fun execute(): Response? {
            return try {
                val httpClient = HttpClient.getInstance()
                httpClient.post("https://api.account-service.example/checktoken", params)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
    }

    private class FindPasswordRequest(private val params: Map<String, String>) {
        fun execute(): Response? {
            return try {
                val httpClient = HttpClient.getInstance()
                httpClient.post("https://api.account-service.example/findpwd", params)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
    }
}
