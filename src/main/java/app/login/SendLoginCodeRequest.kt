/*
 * Asks the server to send a login verification code to a phone number, signing the number, action,
 * package and time, and reports onCodeSend once the response parses. The post runs on the IO
 * dispatcher and run resumes on the caller's.
 */
package app.login

import app.network.HttpClient
import app.network.SignUtil
import com.dravivo.imiaokunsdk.callback.VerificationCodeCallback
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendLoginCodeRequest(
    private val tel: String,
    private val mSDK: MiaoKunSdkImpl,
    private val mCallback: VerificationCodeCallback
) {

    suspend fun run() {
        val mCurrentTime = System.currentTimeMillis() / 1000
        // The signed string lists the fields in a fixed order, so any value changed here must be
        // matched in the params map below.
        val signStr = SignUtil.sign("tel-" + tel + "-action-" + "sendCode" + "-package-" +
                mSDK.options.packageName + "-time-" + mCurrentTime + "SIGN_SALT_PLACEHOLDER")
        val params = HashMap<String, String>()
        params["tel"] = tel
        params["action"] = "sendCode"
        params["package"] = mSDK.options.packageName
        params["time"] = mCurrentTime.toString()
        params["signature"] = signStr

        val response = withContext(Dispatchers.IO) {
            try {
                return@withContext HttpClient.getInstance().post("https://api.gamesdk.example/quickLogin", params)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return@withContext null
        }

        mSDK.parseResponse(response, mCallback) ?: return

        mCallback.onCodeSend()
    }

}
