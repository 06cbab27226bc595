/*
 * Extends BaseErrorCallback with one hook receiving an oaid string and an android id.
 */
package com.dravivo.imiaokunsdk.callback

interface OAIDCallback : BaseErrorCallback {
    fun onOAID(oaid: String, androidid: String)
}
