/*
 * Asks the server to send a verification code to the given phone number. run signs phone, action,
 * package and time, posts them on the IO dispatcher, and calls onCodeSend only when
 * sdk.parseResponse returns non-null.
 */
package app.login

import app.network.HttpClient
import app.network.SignUtil
import com.dravivo.imiaokunsdk.callback.VerificationCodeCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.HashMap

class SendCodeRequest(
    private val tel: String,
    private val sdk: MiaoKunSdkImpl,
    private val callback: VerificationCodeCallback
) {
    suspend fun run() {
        val timeStr = (System.currentTimeMillis() / 1000L).toString()
        // Signed values appear in the same order and form as the parameters set below.
        val signStr = "tel-$tel-action-sendCode-package-${sdk.options.packageName}-time-${timeStr}SIGN_SALT_PLACEHOLDER"
        val md5Sign = SignUtil.sign(signStr)
        val params = HashMap<String, String>()
        params["tel"] = tel
        params["action"] = "sendCode"
        params["package"] = sdk.options.packageName
        params["time"] = timeStr
        params["signature"] = md5Sign
        // IOException becomes null, leaving failure reporting to parseResponse.
        val json = withContext(Dispatchers.IO) {
            try {
                HttpClient.getInstance().post("https://api.sdk.example/findpwd", params)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
        // Only the null check matters; the parsed object is discarded.
        sdk.parseResponse(json, callback) ?: return
        callback.onCodeSend()
    }
}
