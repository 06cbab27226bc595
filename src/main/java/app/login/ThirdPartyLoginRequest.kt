/*
 * Logs in with a third-party access token. It signs the type, accesstoken, package and time
 * fields, then runs ThirdPartyLoginRequestTask on the IO dispatcher and parses the reply into the
 * shared mUserInfo. A new account also fires the registration events. After that comes the login
 * event, then saving to the sp_userInfo preferences, then onLogin, then the apply tracker, in that
 * order.
 */
package app.login

import android.content.Context
import android.content.SharedPreferences
import app.tracking.SdkTrackerHolder
import app.network.SignUtil
import app.network.UserInfoStore
import com.dravivo.imiaokunsdk.DraviVoSDK
import com.dravivo.imiaokunsdk.callback.LoginCallback
import com.dravivo.imiaokunsdk.data.UserInfo
import com.dravivo.imiaokunsdk.exception.ErrorCode
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

internal suspend fun MiaoKunSdkImpl.thirdPartyLoginRequest(
    type: Int,
    accessToken: String,
    callback: LoginCallback
) {
    val time = System.currentTimeMillis() / 1000
    // Request signature: the request fields joined with '-', followed by the signing salt
    val signature = SignUtil.sign(
        "type-" + type + "-accesstoken-" + accessToken
                + "-package-" + options.packageName
                + "-time-" + time + "YOUR_SIGN_SALT"
    )
    // Unlike the phone requests, no action, plat or token field is sent; the signed string covers
    // exactly the four non-signature fields.
    val formBody: HashMap<String, String> = HashMap<String, String>()
    formBody.put("type", type.toString())
    formBody.put("accesstoken", accessToken)
    formBody.put("package", options.packageName)
    formBody.put("time", time.toString())
    formBody.put("signature", signature)
    // The task's result goes straight to parseResponse, with no IOException catch in this
    // function.
    val json: JSONObject? = parseResponse(withContext(Dispatchers.IO) {
        ThirdPartyLoginRequestTask(formBody)()
    }, callback)
    if (json == null) {
        return
    }
    try {
        // Replaces the shared user first, so the events below report the new uid.
        MiaoKunSdkImpl.mUserInfo = UserInfo.parseJson(json.getJSONObject("data"))
        // An isnew value of 1 fires the Adjust and Facebook registration events; any other value
        // skips them.
        if (MiaoKunSdkImpl.mUserInfo.isnew == 1) {
            trackAdjustEvent()
            logFacebookRegistration(MiaoKunSdkImpl.mUserInfo.uid)
        }
        logLogin("google_login_cf", "A_google_login_cf", MiaoKunSdkImpl.mUserInfo.uid)
        // The user is saved before onLogin is called.
        val sharedPreferences: SharedPreferences =
            DraviVoSDK.context.getSharedPreferences("sp_userInfo", Context.MODE_PRIVATE)
        UserInfoStore.save(sharedPreferences, MiaoKunSdkImpl.mUserInfo)
        callback.onLogin(MiaoKunSdkImpl.mUserInfo)
        SdkTrackerHolder.applyTracker.track()
    } catch (e: JSONException) {
        callback.onError(ErrorCode.DATA_ERROR)
    }
}
