package app.network

import java.security.MessageDigest

object SignUtil {
    /** Lowercase hex MD5 of the UTF-8 bytes of s. */
    @JvmStatic
    fun sign(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
