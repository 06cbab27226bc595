/*
 * Sends a third-party account bind request and reports the outcome through the given callback. run
 * builds a signed parameter map, runs ThirdPartyLoginRequest on the IO dispatcher, passes its
 * result through sdk.readBody, then parses the JSON, letting sdk.isSuccess choose between
 * onSuccess and onFail.
 */
package app.login

import app.network.SignUtil
import com.dravivo.imiaokunsdk.callback.BindCallback
import com.dravivo.imiaokunsdk.exception.ErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class BindRequest(
    private val type: Int,
    private val accessToken: String,
    private val sdk: MiaoKunSdkImpl,
    private val callback: BindCallback
) {
    suspend fun run() {
        // Unix time in whole seconds (for example 5123 ms becomes "5"); the same string feeds both
        // the signature and the "time" parameter, so it is computed once.
        val timeStr = (System.currentTimeMillis() / 1000L).toString()
        // Signed fields are type, access token, package and time in this order plus a fixed
        // suffix; the "token" parameter is not included.
        val signStr = "type-${type}-accesstoken-${accessToken}-package-${sdk.options.packageName}-time-${timeStr}SIGN_SALT_PLACEHOLDER"
        val md5Sign = SignUtil.sign(signStr)

        val params = HashMap<String, String>()
        params["type"] = type.toString()
        params["token"] = MiaoKunSdkImpl.mUserInfo.token
        params["accesstoken"] = accessToken
        params["package"] = sdk.options.packageName
        params["time"] = timeStr
        params["signature"] = md5Sign

        val resultStr = sdk.readBody(withContext(Dispatchers.IO) {
            ThirdPartyLoginRequest(params).execute()
        })
        // A null or empty body ends run after onError with NETWORK_ERROR.
        if (resultStr.isNullOrEmpty()) {
            callback.onError(ErrorCode.NETWORK_ERROR)
            return
        }

        try {
            val json = JSONObject(resultStr)
            val msg = json.optString("msg")
            if (sdk.isSuccess(json)) callback.onSuccess(msg) else callback.onFail(msg)
        } catch (e: JSONException) {
            callback.onError(ErrorCode.DATA_ERROR)
        }
    }
}
