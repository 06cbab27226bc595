/*
 * Extends BaseErrorCallback with a success hook giving a username and two boolean flags.
 */
package com.dravivo.imiaokunsdk.callback

interface BindInfoCallback : BaseErrorCallback {
    fun onSuccess(username: String, isGoogle: Boolean, isFacebook: Boolean)
}
