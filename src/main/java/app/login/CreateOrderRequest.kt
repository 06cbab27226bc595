/*
 * Signs a payment-order form, posts it off the main thread, and maps the JSON reply onto
 * OrderCallback. The signed string and the form share one timestamp, token, package name and
 * channel; the caller's sign field is posted but not signed.
 */
package app.login

import app.network.SignUtil
import com.dravivo.imiaokunsdk.callback.OrderCallback
import com.dravivo.imiaokunsdk.exception.ErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response
import org.json.JSONException

internal suspend fun MiaoKunSdkImpl.createOrderRequest(
    pay_amount: Float, product_id: String, role_id: String, role_name: String, server_name: String,
    game_order_number: String, product_name: String, pay_way: Int, notify_url: String, server_id: String,
    extend: String, sign: String, callback: OrderCallback
) {
    // Seconds; the same value is both signed and sent as the time field.
    val timeStamp: Long = System.currentTimeMillis() / 1000
    val amountStr: String = java.lang.Float.toString(pay_amount)
    // Fields are joined in this fixed order with plat fixed at 2, then a constant suffix is
    // appended without a separator.
    val signatureString =
        "pid-" + product_id + "-role_id-" + role_id + "-role_name-" + role_name + "-server_name-" + server_name + "-orderid-" + game_order_number + "-name-" + product_name + "-amount-" + pay_amount + "-paytype-" + pay_way + "-plat-" + 2 + "-notifyurl-" + notify_url + "-fromwhere-" + options.channel + "-server_id-" + server_id + "-extend-" + extend + "-token-" + MiaoKunSdkImpl.mUserInfo.token + "-package-" + options.packageName + "-time-" + timeStamp + "SIGN_SALT_PLACEHOLDER"
    val signature: String = SignUtil.sign(signatureString)
    val formParams: MutableMap<String,String> = HashMap()
    formParams["orderid"] = game_order_number
    formParams["pid"] = product_id
    formParams["name"] = product_name
    formParams["amount"] = amountStr
    formParams["time"] = timeStamp.toString()
    formParams["plat"] = "2"
    formParams["paytype"] = pay_way.toString()
    formParams["fromwhere"] = options.channel
    formParams["role_id"] = role_id
    formParams["role_name"] = role_name
    formParams["server_id"] = server_id
    formParams["server_name"] = server_name
    formParams["extend"] = extend
    formParams["package"] = options.packageName
    formParams["token"] = MiaoKunSdkImpl.mUserInfo.token
    formParams["signature"] = signature
    formParams["notifyurl"] = notify_url
    formParams["sign"] = sign
    // createFormRequest blocks on network I/O and returns null on IOException.
    val response: Response? = withContext(Dispatchers.IO) { createFormRequest(formParams) }
    // A null parse result ends the call here with no further callback.
    val json = parseResponse(response, callback) ?: return
    try {
        if (isSuccess(json)) {
            callback.onOrderCreated(
                json.getJSONObject("data").getString("orderid"),
                json.getJSONObject("data").getString("pid")
            )
        } else {
            // On refusal the server message fills the order-ID slot and pid is empty, which
            // PayOrderCallback treats as failure.
            callback.onOrderCreated(json.getString("msg"), "")
        }
    } catch (e: JSONException) {
        // A missing data, orderid, pid or msg field is reported as DATA_ERROR.
        callback.onError(ErrorCode.DATA_ERROR)
    }
}
