/*
 * Signs the stored user token after URL-decoding it as UTF-8 and appending a constant suffix,
 * returning the SignUtil result.
 */
package app.login

import app.network.SignUtil
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

internal suspend fun MiaoKunSdkImpl.tokenSignature(): String? {
     return SignUtil.sign(
                URLDecoder.decode(
                    MiaoKunSdkImpl.mUserInfo.token,
                    StandardCharsets.UTF_8.name()
                ) + "TOKEN_SALT_PLACEHOLDER"
            )
}
