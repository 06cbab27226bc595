/*
 * Sends a real name and ID number as a GET query to a verification endpoint and returns the raw
 * response. Name and ID are URL-encoded as UTF-8; the signature comes from the caller and the user
 * token from MiaoKunSdkImpl.mUserInfo.
 */
package app.login

import app.network.HttpClient
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class RealNameVerifyRequest(
    private val realName: String,
    private val idNumber: String,
    private val signature: String
) {
    /**
     * Returns null if the request throws IOException; otherwise the Response is handed back
     * unread, for the caller to read and close.
     */
    suspend fun run(): Response? {
        var response: Response? = null
        try {
            val client = HttpClient.getInstance()
            val encodedName = URLEncoder.encode(realName, StandardCharsets.UTF_8.name())
            val encodedId = URLEncoder.encode(idNumber, StandardCharsets.UTF_8.name())
            val url = "https://verify.example/valid/validPrivate.php?realname=${encodedName}&privateid=${encodedId}&gameid=GAME_ID_PLACEHOLDER&token=${MiaoKunSdkImpl.mUserInfo.token}&sign=${signature}"
            response = client.get(url)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return response
    }
}
