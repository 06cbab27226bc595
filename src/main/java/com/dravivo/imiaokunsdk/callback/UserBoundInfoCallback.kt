/*
 * Extends BaseErrorCallback with a success hook giving status, age, id and tel.
 */
package com.dravivo.imiaokunsdk.callback

interface UserBoundInfoCallback : BaseErrorCallback {
    fun onSuccess(status: Int, age: Int, id: String, tel: String)
}
