/*
 * Changes the logged-in user's phone number by sending the exchangetel action. It builds a signed
 * form and posts it on Dispatchers.IO, then calls onSuccess once the reply parses. It uses the
 * authToken passed in and the session token already held in mUserInfo.
 */
package app.login

import app.network.HttpClient
import app.network.SignUtil
import com.dravivo.imiaokunsdk.callback.SimpleCallback
import java.io.IOException
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response
import org.json.JSONObject

internal suspend fun MiaoKunSdkImpl.exchangeTelRequest(
    tel: String,
    code: String,
    authToken: String,
    callback: SimpleCallback
) {
    // Whole seconds, since the integer division drops the milliseconds (1234567 ms gives 1234).
    // The same value goes into both the signed string and the time field.
    val time = System.currentTimeMillis() / 1000
    // Request signature: the request fields joined with '-', followed by the signing salt
    val signature = SignUtil.sign(
        "tel-" + tel + "-code-" + code
                + "-authtoken-" + authToken
                + "-action-exchangetel-plat-2-package-"
                + options.packageName + "-time-" + time
                + "YOUR_SIGN_SALT"
    )
    val body: HashMap<String, String> = HashMap<String, String>()
    body.put("tel", tel)
    body.put("code", code)
    body.put("authtoken", authToken)
    body.put("action", "exchangetel")
    body.put("plat", "2")
    // The session token is sent but is not part of the signed string.
    body.put("token", MiaoKunSdkImpl.mUserInfo.token)
    body.put("package", options.packageName)
    body.put("time", time.toString())
    body.put("signature", signature)
    // Stays null when the post throws IOException, and parseResponse then receives that null.
    var response: Response? = null
    withContext(Dispatchers.IO) {
        try {
            response = HttpClient.getInstance()
                .post("https://sdk-server.example/updatetel", body)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    val json: JSONObject? = parseResponse(response, callback)
    if (json == null) {
        return
    }
    callback.onSuccess()
}
