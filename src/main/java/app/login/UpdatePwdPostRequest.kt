/*
 * Posts the given map unchanged to the password-update endpoint; returns the Response, or null on
 * IOException. No signature is added here.
 */
package app.login

import app.network.HttpClient
import okhttp3.Response
import java.io.IOException

class UpdatePwdPostRequest(
    private val params: Map<String, String>
) {
    suspend fun run(): Response? {
        var response: Response? = null
        try {
            response = HttpClient.getInstance().post("https://api.sdk.example/updatepwd", params)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return response
    }
}
