/*
 * Extends BaseErrorCallback with one hook receiving a pay URL, pay type and callback URL.
 */
package com.dravivo.imiaokunsdk.callback

interface GetPayUrlCallback : BaseErrorCallback {
    fun onGetUrl(payUrl: String, paytype: String, wxCallbackUrl: String)
}
