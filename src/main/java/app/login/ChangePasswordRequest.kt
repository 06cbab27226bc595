package app.login

import app.network.SignUtil
import com.dravivo.imiaokunsdk.callback.SimpleCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine-based implementation of changing user password.
 * Reports the result through the given callback.
 */
suspend fun changePasswordRequest(
    sdk: MiaoKunSdkImpl,
    oldPassword: String,
    newPassword: String,
    callback: SimpleCallback
) {
    // Current timestamp in seconds
    val timestamp = System.currentTimeMillis() / 1000

    // Construct the signature source string and compute signature
    val signaturePayload = buildString {
        // The signed string fixes the field order, unlike the unordered form map below. Both must
        // carry the same values, so newpwd is signed twice, once as repwd.
        append("oldpwd-").append(oldPassword)
        append("-newpwd-").append(newPassword)
        append("-token-").append(MiaoKunSdkImpl.mUserInfo.token)
        append("-repwd-").append(newPassword)
        append("-package-").append(sdk.options.packageName)
        // The same timestamp goes into the form, so it is read only once above.
        append("-time-").append(timestamp)
        append("SIGN_SALT_PLACEHOLDER")
    }
    val signature = SignUtil.sign(signaturePayload)

    // Build form parameters
    val params = HashMap<String, String>().apply {
        put("oldpwd", oldPassword)
        put("newpwd", newPassword)
        put("repwd", newPassword)
        put("token", MiaoKunSdkImpl.mUserInfo.token)
        put("package", sdk.options.packageName)
        put("time", timestamp.toString())
        put("signature", signature)
    }

    // Perform network call on IO dispatcher
    val response = withContext(Dispatchers.IO) {
        // Runs the blocking request off the caller's dispatcher; a null response still goes on to
        // parseResponse.
        UpdatePwdPostRequest(params).run()
    }

    // Parse JSON via SDK helper; a null result means the callback was already notified
    sdk.parseResponse(response, callback) ?: return
    // Reached only when parseResponse returns a non-null result.
    callback.onSuccess()
}
