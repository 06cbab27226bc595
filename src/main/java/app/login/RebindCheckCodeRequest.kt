/*
 * Checks a verification code for a phone number using the check action, then hands the authtoken
 * from the reply to the callback. The signed string, form fields and endpoint match
 * exchangeTelRequest, except for the action and the authtoken field. The network call runs on
 * Dispatchers.IO, and parsing and callbacks follow on the calling context.
 */
package app.login

import app.network.HttpClient
import app.network.SignUtil
import com.dravivo.imiaokunsdk.callback.CheckVerificationCodeCallback
import com.dravivo.imiaokunsdk.exception.ErrorCode
import java.io.IOException
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

internal suspend fun MiaoKunSdkImpl.rebindCheckCodeRequest(
    tel: String,
    code: String,
    callback: CheckVerificationCodeCallback
) {
    // Seconds since the epoch, shared by the signature and the time field so both carry the same
    // value.
    val time = System.currentTimeMillis() / 1000
    // Request signature: the request fields joined with '-', followed by the signing salt
    val signature = SignUtil.sign(
        "tel-" + tel + "-code-" + code + "-action-check-" +
                "plat-2-" +
                "package-" + options.packageName + "-time-" + time + "YOUR_SIGN_SALT"
    )
    val body: HashMap<String, String> = HashMap<String, String>()
    body.put("tel", tel)
    body.put("code", code)
    body.put("action", "check")
    body.put("plat", "2")
    // The token is sent alongside the form but is not covered by the signature, which holds only
    // tel, code, action, plat, package and time.
    body.put(
        "token",
        MiaoKunSdkImpl.mUserInfo.token
    )
    body.put("package", options.packageName)
    body.put("time", time.toString())
    body.put("signature", signature)
    var response: Response? = null
    withContext(Dispatchers.IO) {
        try {
            response = HttpClient.getInstance()
                .post("https://sdk-server.example/updatetel", body)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    // A null result ends the call here without onSuccess.
    val json: JSONObject? = parseResponse(response, callback)
    if (json == null) {
        return
    }
    try {
        // A reply with no authtoken string throws JSONException, which is reported as DATA_ERROR
        // instead.
        callback.onSuccess(json.getString("authtoken"))
    } catch (e: JSONException) {
        callback.onError(ErrorCode.DATA_ERROR)
    }
}
