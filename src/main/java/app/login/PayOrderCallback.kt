package app.login

import android.app.Activity
import android.util.Log
import com.dravivo.imiaokunsdk.callback.OrderCallback
import com.dravivo.imiaokunsdk.callback.PayCallback

/**
 * Callback: handle result of creating the server-side order and start the payment.
 */
internal class PayOrderCallback(
    private val payCallback: PayCallback, private val sdk: MiaoKunSdkImpl, private val startTime: Long,
    private val requestTag: String, private val activity: Activity, private val price: Float, private val orderNote: String
) :
    OrderCallback {
    /**
     * Upon successful server-side order creation, initiate payment.
     * An empty product ID means the server refused; then the first argument carries its message.
     *
     * @param orderid order ID
     * @param pid product ID
     */
    override fun onOrderCreated(orderid: String, pid: String) {
        // An empty pid marks a server refusal. orderid then holds the server message, so it is
        // passed on as the failure reason.
        if (pid.isEmpty()) {
            payCallback.payFail(orderid)
            sdk.sendReport(
                startTime,
                "create order by server fail:",
                "empty pid",
                requestTag
            )
            return
        }
        Log.d("pay google", "onOrderCreated: $orderid")
        // On success the order ID replaces requestTag in the report.
        sdk.sendReport(startTime, "create order by server :", "success", orderid)
        // Each created order gets its own PayManager, with the server order ID carried as
        // accountId.
        val payManager = PayManager(activity)
        payManager.payCallback = payCallback
        payManager.productId = pid
        payManager.accountId = orderid
        // In seconds since the epoch, like the timestamps sent to the server.
        payManager.connectStartTime = System.currentTimeMillis() / 1000
        payManager.productName = "USD"
        payManager.price = price
        payManager.orderNote = orderNote
        payManager.startConnection()
        payManager.queryPurchases()
    }

    override fun onError(code: Int, message: String) {
        // Reports the same way as an empty pid, but with the error message in place of the fixed
        // text.
        payCallback.payFail(message)
        sdk.sendReport(startTime, "create order by server fail:", message, requestTag)
    }
}
