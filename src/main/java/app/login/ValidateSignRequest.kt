/*
 * Sends a GET carrying a fixed game ID, the stored user token and the given signature as query
 * parameters, returning the response or null when an IOException occurs.
 */
package app.login

import app.network.HttpClient
import okhttp3.Response
import java.io.IOException

internal fun validateSignRequest(signature: String?): Response? {
    try {
        return HttpClient.getInstance().get(
            "https://api.partner.example/valid/roundPrivate.php?" +
                    "&gameid=" + "GAME_ID_PLACEHOLDER" + "&token=" + MiaoKunSdkImpl.mUserInfo.token +
                    "&sign=" + signature
        )
    } catch (e: IOException) {
        e.printStackTrace()
        return null
    }
}
