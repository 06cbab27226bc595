/*
 * Extends BaseErrorCallback with a hook receiving an order id and a pid.
 */
package com.dravivo.imiaokunsdk.callback

interface OrderCallback : BaseErrorCallback {
    fun onOrderCreated(orderid: String, pid: String)
}
