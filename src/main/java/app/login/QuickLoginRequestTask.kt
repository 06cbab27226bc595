/*
 * Posts a given parameter map to the quickLogin endpoint and returns the raw response, or null on
 * IOException, adding no signing or timestamp itself.
 */
package app.login

import app.network.HttpClient
import java.io.IOException
import okhttp3.Response

class QuickLoginRequestTask(
    private val params: Map<String, String>
) {
    suspend operator fun invoke(): Response? {
        return try {
            HttpClient.getInstance().post("https://api.game-sdk.example/quickLogin", params)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
