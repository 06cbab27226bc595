package app.login

import okhttp3.Response
import org.json.JSONObject

/**
 * Parse response data and handle exceptions
 * @param response server response object
 * @return parsed JSONObject or null
 */
internal fun MiaoKunSdkImpl.responseParser(response: Response?): JSONObject? {
    return try {
        // Any exception, such as malformed or missing JSON, yields null.
        JSONObject(readBody(response) ?: "")
    } catch (e: Exception) {
        null
    }
}
