package app.login

import app.network.HttpClient
import okhttp3.Response
import java.io.IOException

/**
 * Send the order creation form to the server.
 *
 * @param params request parameters
 * @return server response object
 */
internal fun createFormRequest(params: Map<String, String>): Response? {
    return try {
        // An IOException is mapped to null, which the caller passes on to parseResponse.
        HttpClient.getInstance().post("https://api.sdk.example/createform", params)
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}
