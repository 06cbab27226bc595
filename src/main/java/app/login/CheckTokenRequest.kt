package app.login

import app.network.HttpClient
import okhttp3.Response
import java.io.IOException

/**
 * Check token request
 * @param params request parameters
 * @return server response object
 */
internal fun checkTokenRequest(params: Map<String, String>): Response? {
    return try {
        // An IOException returns null, leaving error handling to the caller.
        HttpClient.getInstance().post("https://api.sdk.example/checktoken", params)
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}
