/*
 * Fetches payment details for an auth key and pay type, signing them with the user token, package
 * and time, then hands the callback either a transaction number or a pay URL. The post runs on the
 * IO dispatcher and the rest on the caller's.
 */
package app.login

import android.text.TextUtils
import app.network.HttpClient
import app.network.SignUtil
import com.dravivo.imiaokunsdk.callback.GetPayUrlCallback
import com.dravivo.imiaokunsdk.exception.ErrorCode
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException

class GetPayUrlRequest(
    private val authKey: String,
    private val type: Int,
    private val mSDK: MiaoKunSdkImpl,
    private val mCallback: GetPayUrlCallback
) {

    suspend fun run() {
        // Whole seconds, e.g. 1234567 ms gives 1234; the same value is signed and sent, so both
        // must match.
        val time = System.currentTimeMillis() / 1000
        val signature = SignUtil.sign("authkey-" + authKey + "-paytype-" + type
                + "-package-" + mSDK.options.packageName + "-token-" + MiaoKunSdkImpl.mUserInfo.token
                + "-time-" + time + "SIGN_SALT_PLACEHOLDER")
        val params = HashMap<String, String>()
        params["authkey"] = authKey
        params["paytype"] = type.toString()
        params["token"] = MiaoKunSdkImpl.mUserInfo.token
        params["package"] = mSDK.options.packageName
        params["time"] = time.toString()
        params["signature"] = signature

        val response = withContext(Dispatchers.IO) {
            try {
                return@withContext HttpClient.getInstance().post("https://api.gamesdk.example/gamepay", params)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return@withContext  null
        }

        // A null result from parseResponse ends run without a further callback here.
        val data = mSDK.parseResponse(response, mCallback) ?: return

        try {
            val tn = data.getString("tn")
            // Both keys are read first, so a missing payurl gives DATA_ERROR even when tn is set.
            val payurl = data.getString("payurl")
            if (!TextUtils.isEmpty(tn)) {
                mCallback.onGetUrl(tn, data.getString("paytype"), data.getString("callbackurl"))
            } else {
                mCallback.onGetUrl(payurl, data.getString("paytype"), data.getString("callbackurl"))
            }
        } catch (e: JSONException) {
            mCallback.onError(ErrorCode.DATA_ERROR)
        }
    }

}
