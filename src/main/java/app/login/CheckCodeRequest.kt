/*
 * Checks a phone verification code with the server and hands back the returned auth token. run
 * signs the phone number, code, fixed action and plat values, package and time, posts them on the
 * IO dispatcher, and lets sdk.parseResponse judge the reply before reading "authtoken".
 */
package app.login

import app.network.HttpClient
import app.network.SignUtil
import com.dravivo.imiaokunsdk.callback.CheckVerificationCodeCallback
import com.dravivo.imiaokunsdk.exception.ErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import java.io.IOException
import java.util.HashMap

class CheckCodeRequest(
    private val tel: String,
    private val code: String,
    private val sdk: MiaoKunSdkImpl,
    private val callback: CheckVerificationCodeCallback
) {
    suspend fun run() {
        val timeStr = (System.currentTimeMillis() / 1000L).toString()
        // Field order and values here must match what is put into params below, or the signature
        // covers different data than is sent.
        val signStr = "tel-$tel-code-$code-action-check-plat-2-package-${sdk.options.packageName}-time-${timeStr}SIGN_SALT_PLACEHOLDER"
        val md5Sign = SignUtil.sign(signStr)

        val params = HashMap<String, String>()
        params["tel"] = tel
        params["code"] = code
        params["action"] = "check"
        params["plat"] = "2"
        params["package"] = sdk.options.packageName
        params["time"] = timeStr
        params["signature"] = md5Sign

        // An IOException becomes null here, so parseResponse deals with network failure too.
        val json = withContext(Dispatchers.IO) {
            try {
                HttpClient.getInstance().post("https://api.sdk.example/findpwd", params)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }

        // Returns early when parseResponse yields null; the callback is handed to it as well.
        val jsonObj = sdk.parseResponse(json, callback) ?: return

        try {
            // getString throws JSONException when "authtoken" is absent, which maps to DATA_ERROR.
            callback.onSuccess(jsonObj.getString("authtoken"))
        } catch (e: JSONException) {
            callback.onError(ErrorCode.DATA_ERROR)
        }
    }
}
