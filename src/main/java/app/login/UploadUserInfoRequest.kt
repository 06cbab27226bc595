/*
 * Reports a game role event, such as registration, to the server with role, area, server, channel
 * and device details, and maps the reply to success, failure or an error code. A "userReg" type
 * also logs user creation locally before the request is sent. Unlike the other requests it reads
 * the raw body itself instead of going through parseResponse.
 */
package app.login

import app.network.HttpClient
import app.network.SignUtil
import com.dravivo.imiaokunsdk.callback.UploadUserInfoCallback
import com.dravivo.imiaokunsdk.exception.ErrorCode
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class UploadUserInfoRequest(
    private val type: String,
    private val mSDK: MiaoKunSdkImpl,
    private val roleId: String,
    private val areaname: String,
    private val serverid: String,
    private val mCallback: UploadUserInfoCallback
) {

    suspend fun run() {
        // Logged before the network call, so it happens even if the upload later fails.
        if (type == "userReg") {
            mSDK.logCreateUser()
        }

        val time = System.currentTimeMillis() / 1000
        // plat is fixed at "2" here and in the params; both must agree.
        val signStr = SignUtil.sign("gid-" + roleId + "-action-" + type + "-area-" + areaname +
                "-serverid-" + serverid + "-comefrm-" + mSDK.options.channel + "-plat-" + "2" +
                "-phonemodel-" + mSDK.options.phoneModel() + "-package-" + mSDK.options.packageName + "-time-" +
                time + "SIGN_SALT_PLACEHOLDER")
        // Joins the two device ids with "@@", e.g. "a" and "b" give "a@@b"; this field is sent but
        // not signed.
        val mscode = mSDK.options.oaid + "@@" + mSDK.options.androidId
        val params = HashMap<String, String>()
        params["plat"] = "2"
        params["token"] = MiaoKunSdkImpl.mUserInfo.token
        params["gid"] = roleId
        params["area"] = areaname
        params["serverid"] = serverid
        params["comefrm"] = mSDK.options.channel
        params["phonemodel"] = mSDK.options.phoneModel()
        params["action"] = type
        params["package"] = mSDK.options.packageName
        params["time"] = time.toString()
        params["signature"] = signStr
        params["mscode"] = mscode

        val response = withContext(Dispatchers.IO) {
            try {
                return@withContext HttpClient.getInstance().post("https://api.gamesdk.example/adduser", params)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return@withContext null
        }

        // An IOException leaves response null, and that reaches readBody unchanged.
        val responseText = mSDK.readBody(response)

        if (responseText == null || responseText.isEmpty()) {
            mCallback.onError(ErrorCode.NETWORK_ERROR)
            return
        }

        try {
            val jsonObject = JSONObject(responseText)
            // A malformed body gives DATA_ERROR, while a parsed but unsuccessful reply gives
            // onFail.
            if (mSDK.isSuccess(jsonObject)) {
                mCallback.onSuccess()
            } else {
                mCallback.onFail()
            }
        } catch (e: JSONException) {
            mCallback.onError(ErrorCode.DATA_ERROR)
        }
    }
}
