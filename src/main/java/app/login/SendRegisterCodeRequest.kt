/*
 * Requests a verification code for registration through the register endpoint, with the same
 * signed fields as the login code request, and calls onCodeSend once the response parses.
 */
package app.login

import app.network.HttpClient
import app.network.SignUtil
import com.dravivo.imiaokunsdk.callback.VerificationCodeCallback
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendRegisterCodeRequest(
    private val phone: String,
    private val mSDK: MiaoKunSdkImpl,
    val mCallback: VerificationCodeCallback
) {

    suspend fun run() {
        val time = System.currentTimeMillis() / 1000
        // Time is in whole seconds and goes into both the signature and the params.
        val signStr = SignUtil.sign("tel-" + phone + "-action-" + "sendCode" + "-package-" + mSDK.options.packageName
                + "-time-" + time + "SIGN_SALT_PLACEHOLDER")
        val params = HashMap<String, String>()
        params["tel"] = phone
        params["action"] = "sendCode"
        params["time"] = time.toString()
        params["package"] = mSDK.options.packageName
        params["signature"] = signStr
        // A network failure becomes a null response; a null result from parseResponse ends run
        // without onCodeSend.
        val response = withContext(Dispatchers.IO) {
            try {
                return@withContext HttpClient.getInstance().post("https://api.gamesdk.example/register", params)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return@withContext null
        }

        mSDK.parseResponse(response, mCallback) ?: return
        mCallback.onCodeSend()
    }
}
