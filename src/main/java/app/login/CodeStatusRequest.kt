package app.login

import app.network.HttpClient
import okhttp3.Response
import java.io.IOException

/**
 * Request code status information
 * @param params request parameters
 * @return server response object
 */
internal fun codeStatusRequest(params: Map<String, String>): Response? {
    return try {
        // An IOException yields null instead of throwing, so callers must handle a null response.
        HttpClient.getInstance().post("https://api.sdk.example/getcodestatus", params)
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}
