/*
 * Extends BaseErrorCallback with a single success hook that takes no arguments.
 */
package com.dravivo.imiaokunsdk.callback

interface SimpleCallback : BaseErrorCallback {
    fun onSuccess()
}
