/*
 * Builds the real-name verification sign from name, ID number, URL-decoded user token and a fixed
 * suffix, concatenated in that order.
 */
package app.login

import app.network.SignUtil
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class SignatureBuilder(
    private val realName: String,
    private val idNumber: String
) {
    suspend fun run(): String {
        val decodedToken = URLDecoder.decode(MiaoKunSdkImpl.mUserInfo.token, StandardCharsets.UTF_8.name())

        val finalInput = realName + idNumber + decodedToken + "VALIDATION_SALT_PLACEHOLDER"
        return SignUtil.sign(finalInput)
    }
}
