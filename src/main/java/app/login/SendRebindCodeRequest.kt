/*
 * Builds a form with the phone, action, stored user token, package name, time and a signature over
 * those values, posts it on the IO dispatcher, and calls onCodeSend only when parseResponse yields
 * a non-null result.
 */
package app.login

import app.network.HttpClient
import app.network.SignUtil
import com.dravivo.imiaokunsdk.callback.VerificationCodeCallback
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MiaoKunSdkImpl.sendRebindCodeRequest(
    phone: String,
    action: String,
    callback: VerificationCodeCallback
) {
    // Unix time in whole seconds, shared by the signed string and the time field.
    val timeStamp = System.currentTimeMillis() / 1000

    val sign = SignUtil.sign(
        "tel-$phone-action-$action-package-${options.packageName}-time-$timeStamp" +
                "YOUR_SIGN_SALT"
    )
    val formBody = HashMap<String, String>()
    formBody["tel"] = phone
    formBody["action"] = action
    formBody["token"] = MiaoKunSdkImpl.mUserInfo.token
    formBody["package"] = options.packageName
    formBody["time"] = timeStamp.toString()
    formBody["signature"] = sign

    // An IOException is logged and becomes a null response, which still goes to parseResponse.
    val response = withContext(Dispatchers.IO) {
        try {
            HttpClient.getInstance().post("https://api.vendor.example/updatetel", formBody)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    parseResponse(response, callback)
        ?: return

    callback.onCodeSend()
}
