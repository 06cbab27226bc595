/*
 * Logs in with a phone number and verification code through the quickLogin endpoint. It posts a
 * signed form, extended with a device field, on Dispatchers.IO. A parsed reply replaces the shared
 * mUserInfo, which is saved to sp_userInfo before LoginCallback.onLogin and the apply tracker run.
 * No registration or login events are logged on this path.
 */
package app.login

import android.content.Context
import android.content.SharedPreferences
import app.tracking.SdkTrackerHolder
import app.network.HttpClient
import app.network.SignUtil
import app.network.UserInfoStore
import com.dravivo.imiaokunsdk.DraviVoSDK
import com.dravivo.imiaokunsdk.callback.LoginCallback
import com.dravivo.imiaokunsdk.data.UserInfo
import com.dravivo.imiaokunsdk.exception.ErrorCode
import java.io.IOException
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

internal suspend fun MiaoKunSdkImpl.verifyCodeLoginRequest(
    tel: String,
    verificationCode: String,
    callback: LoginCallback
) {
    val time = System.currentTimeMillis() / 1000
    // Request signature: the request fields joined with '-', followed by the signing salt
    val signature = SignUtil.sign(
        "tel-" + tel + "-code-" + verificationCode + "-action-check-" +
                "plat-2-" +
                "package-" + options.packageName + "-time-" + time + "YOUR_SIGN_SALT"
    )
    val formBody: HashMap<String, String> = HashMap<String, String>()
    formBody.put("tel", tel)
    formBody.put("code", verificationCode)
    formBody.put("action", "check")
    formBody.put("plat", "2")
    formBody.put("package", options.packageName)
    formBody.put("time", time.toString())
    formBody.put("signature", signature)
    // mscode joins oaid and androidId with "@@" and is left out of the signature.
    formBody.put("mscode", options.oaid + "@@" + options.androidId);
    // Null when the post throws IOException; parseResponse then gets null.
    var response: Response? = null
    withContext(Dispatchers.IO) {
        try {
            response = HttpClient.getInstance().post("https://sdk-server.example/quickLogin", formBody)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    // A null result returns here without onLogin, saving or tracking.
    val json: JSONObject? = parseResponse(response, callback)
    if (json == null) {
        return
    }
    try {
        // A missing data object throws JSONException here, which skips saving and the callback and
        // reports DATA_ERROR.
        MiaoKunSdkImpl.mUserInfo = UserInfo.parseJson(json.getJSONObject("data"))
        // Saved before onLogin. The tracker runs only after the callback returns.
        val sharedPreferences: SharedPreferences =
            DraviVoSDK.context.getSharedPreferences("sp_userInfo", Context.MODE_PRIVATE)
        UserInfoStore.save(sharedPreferences, MiaoKunSdkImpl.mUserInfo)
        callback.onLogin(MiaoKunSdkImpl.mUserInfo)
        SdkTrackerHolder.applyTracker.track()
    } catch (e: JSONException) {
        callback.onError(ErrorCode.DATA_ERROR)
    }
}
