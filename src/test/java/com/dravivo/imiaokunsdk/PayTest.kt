/*
 * Drives the SDK's purchase paths against the test server: store billing through createOrderAndPay
 * and SdkFactory.pei, and web or tn payment through createOrder, getOrderPayUrl, pay and
 * PayActivity. Outcomes reach the shared heard callback, which writes the single result string
 * that buy and the PayActivity tests read. Checks are made on what the server received
 * (/createform, /verify_pay, /report), so product ids, tokens and reported steps are asserted from
 * the server's side. Static fields on BillingClient, PayActivity, AllPayEngine and IWXAPI pass
 * inputs in and capture requests, and resetStandIns clears them after each test.
 */
package com.dravivo.imiaokunsdk

import android.app.Activity
import android.webkit.WebSettings
import android.webkit.WebView
import com.alibaba.fastjson.JSONObject
import com.allpayx.sdk.AllPayEngine
import com.android.billingclient.api.BillingClient
import com.appsflyer.AppsFlyerLib
import com.dravivo.imiaokunsdk.callback.GetPayUrlCallback
import com.dravivo.imiaokunsdk.callback.LoginCallback
import com.dravivo.imiaokunsdk.callback.OrderCallback
import com.dravivo.imiaokunsdk.callback.PayCallback
import com.dravivo.imiaokunsdk.data.UserInfo
import com.dravivo.imiaokunsdk.exception.ErrorCode
import com.dravivo.imiaokunsdk.ui.pay.PayActivity
import com.qualevel.game.MainActivity
import com.qualevel.game.sdk.SdkFactory
import com.qualevel.game.sdk.SdkParams
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import support.ServerTest

class PayTest : ServerTest() {
    /**
     * Last outcome from heard: null until a callback fires, then "success", "fail: " plus the
     * message, or "cancel", and tests compare against these exact strings.
     */
    private var result: String? = null
    private val heard = object : PayCallback {
        override fun paySuccess() { result = "success" }
        override fun payFail(message: String) { result = "fail: $message" }
        override fun canclePay() { result = "cancel" }
    }

    @After
    fun resetStandIns() {
        // These statics outlive a test, so a token, callback or captured request left here would
        // change the next test's purchase or assertions.
        BillingClient.testPurchaseToken = null
        PayActivity.callback = null
        PayActivity.appId = null
        AllPayEngine.lastPayData = null
        IWXAPI.lastRequest = null
    }

    private fun game(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun login() {
        waitReady()
        // The nanoTime suffix gives each call a new account name, so logins never collide with an
        // account another test already added to the shared server.
        val name = "payer" + System.nanoTime()
        server.addAccount(name, "secret1")
        var done = false
        sdk.loginByAccount(name, "secret1", object : LoginCallback {
            override fun onLogin(userInfo: UserInfo) { done = true }
            override fun onError(code: Int, message: String) = fail(message)
        })
        waitFor("login") { done }
    }

    /**
     * The amount is inserted unquoted, so it is a JSON number, and priceMapsToProductId depends on
     * how values such as 5 and 4.99 are read back.
     */
    private fun json(amount: String) = """{"amount":$amount,"server_id":"s1","server_name":"S1","role_id":"r1",
        "role_name":"Role","game_order_number":"g1","name":"Gems","notifyurl":"http://n","sign":"sig"}"""

    /**
     * Result is cleared first so the wait ends only on this purchase's callback; the default pid
     * is the one pei derives for 4.99 in peiOfListedPriceEndsUnpaidWithReports.
     */
    private fun buy(activity: Activity, pid: String = "com.qualevel.game.004"): String {
        result = null
        sdk.createOrderAndPay(activity, 1, 4.99f, "s1", "S1", "r1", "Role", "g1", "Gems", pid, "", "http://n", "sig", heard)
        waitFor("pay result") { result != null }
        return result!!
    }

    /**
     * Each /verify_pay request carries the order id and, under authkey, the purchase token the SDK
     * sent for verification; last() takes the newest.
     */
    private fun lastVerified() = server.received("/verify_pay").last()

    /**
     * Collects the step label (field first) of every /report request whose field third is the
     * given order, in the order received.
     */
    private fun reports(order: String) = server.received("/report").filter { it["third"] == order }.map { it["first"] }

    /** The game buys a listed price through SdkFactory.pei; the stand-in answers unpaid, each step is reported. */
    @Test
    fun peiOfListedPriceEndsUnpaidWithReports() {
        login()
        // Reports from the login are already recorded, so only those after seen belong to this
        // purchase.
        val seen = server.received("/report").size
        SdkFactory(game(), null, SdkParams()).pei(json("4.99"))
        waitFor("cancel report") { server.received("/report").drop(seen).any { it["second"] == "USER_CANCELED" } }
        assertEquals("com.qualevel.game.004", server.received("/createform").last()["pid"])
        // pei does not give the order number back to the test, so it is taken from the cancel
        // report itself.
        val order = server.received("/report").drop(seen).first { it["second"] == "USER_CANCELED" }["third"]!!
        val steps = listOf("create order by server :", "GooglePay商品ID成功:", "GooglePay订单失败:")
        waitFor("reports $steps") { reports(order).containsAll(steps) }
        // Comparing as sets proves that no extra step was reported for this order, not just that
        // the three appeared.
        assertEquals(steps.toSet(), reports(order).toSet())
        assertEquals("payment_fail_cf", AppsFlyerLib.lastEvent)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    /** Price to product id: the game's map first, then the table; unknown price -> prefix+"null"; no prefix -> package. */
    @Test
    fun priceMapsToProductId() {
        login()
        val activity = game()
        val custom = SdkFactory(activity, null, SdkParams().apply {
            productPrefix = "gp."
            productIdMap = JSONObject.parseObject("""{"4.99":"gems"}""")
        })
        val plain = SdkFactory(activity, null, SdkParams().apply { productIdMap = JSONObject.parseObject("""{"5.0":"five"}""") })
        // Traced: custom finds 4.99 in its own map and gives gp.gems, takes 0.99 from the built-in
        // table as gp.001, and gives gp.null for 3.33, which is in neither. plain has no prefix,
        // so the package name is used: 5 matches the map key "5.0", and 199.99 falls through to
        // table entry 016. Counting /createform before each call lets the wait tell the new order
        // from the previous one.
        val pids = listOf(custom to "4.99", custom to "0.99", custom to "3.33", plain to "5", plain to "199.99").map { (f, amount) ->
            val n = server.received("/createform").size
            f.pei(json(amount))
            waitFor("order for $amount") { server.received("/createform").size > n }
            server.received("/createform").last()["pid"]
        }
        val pkg = "com.qualevel.game."
        assertEquals(listOf("gp.gems", "gp.001", "gp.null", pkg + "five", pkg + "016"), pids)
    }

    /** A purchase the test set to paid is consumed and verified (also after a pending check): paySuccess. */
    @Test
    fun paidPurchaseIsConsumedVerifiedAndHeard() {
        login()
        val activity = game()
        BillingClient.testPurchaseToken = "tok-paid"
        // The server is told this token is valid, so /verify_pay accepts it and marks the order
        // paid.
        server.acceptPurchaseToken("tok-paid")
        assertEquals("success", buy(activity))
        val order = lastVerified()["orderid"]!!
        assertTrue(server.paid(order))
        assertEquals("tok-paid", lastVerified()["authkey"])
        waitFor("consume report") { "GooglePay核销订单成功:" in reports(order) }

        BillingClient.testPurchaseToken = "tok-wait"
        // With the extra argument 1, the same purchase takes exactly two /verify_pay requests
        // before it succeeds, as the count below checks.
        server.acceptPurchaseToken("tok-wait", 1)
        val checks = server.received("/verify_pay").size
        assertEquals("success", buy(activity))
        assertEquals(2, server.received("/verify_pay").size - checks)
    }

    /** Not logged in (90004), order refused (server msg), unpaid, paid but unknown to the server. */
    @Test
    fun purchaseFailures() {
        waitReady()
        val activity = game()
        // This runs before login, so the SDK refuses with error 90004's message before any order
        // exists.
        assertEquals("fail: " + ErrorCode.getMessage(90004), buy(activity))
        login()
        // An empty product id is refused by the server, and its message becomes the failure text.
        assertEquals("fail: product id is required", buy(activity, ""))
        // No token is set, so the purchase stays unpaid and ends as cancel.
        assertEquals("cancel", buy(activity))
        BillingClient.testPurchaseToken = "tok-unknown"
        // A token the server was never told about is sent for verification and refused, the order
        // stays unpaid, and a verify-fail report follows.
        assertEquals("fail: unknown purchase token", buy(activity))
        val order = lastVerified()["orderid"]!!
        assertFalse(server.paid(order))
        waitFor("verify fail report") { "sdk核销订单失败:" in reports(order) }
    }

    /**
     * Creates a server order without paying and returns its id, using the same arguments as buy.
     */
    private fun order(): String {
        var id: String? = null
        sdk.createOrder(1, 4.99f, "s1", "S1", "r1", "Role", "g1", "Gems", "com.qualevel.game.004", "", "http://n", "sig",
            object : OrderCallback {
                override fun onOrderCreated(orderid: String, pid: String) { id = orderid }
                override fun onError(code: Int, message: String) = fail(message)
            })
        waitFor("order") { id != null }
        return id!!
    }

    /**
     * Returns the pay url (a tn when type is 2) together with the wxCallbackUrl that marks a
     * finished payment.
     */
    private fun payUrl(order: String, type: Int): Pair<String, String> {
        var got: Pair<String, String>? = null
        sdk.getOrderPayUrl(order, type, object : GetPayUrlCallback {
            override fun onGetUrl(payUrl: String, paytype: String, wxCallbackUrl: String) { got = payUrl to wxCallbackUrl }
            override fun onError(code: Int, message: String) = fail(message)
        })
        waitFor("pay url") { got != null }
        return got!!
    }

    /**
     * sdk.pay starts PayActivity through an intent, and building the activity from that pending
     * intent runs it with the same extras; the return value of pay is not used.
     */
    private fun openPay(url: String, done: String) = sdk.pay(url, "1", done, heard).let {
        Robolectric.buildActivity(PayActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
    }

    /** A payurl opens PayActivity's page with its referer; reaching wxCallbackUrl is paySuccess. */
    @Test
    fun webPayReachingCallbackUrlSucceeds() {
        login()
        val order = order()
        val (url, done) = payUrl(order, 1)
        assertEquals("${server.url()}/pay?orderid=$order", url)
        val page = openPay(url, done).get()
        val web = page.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(web)
        assertEquals(url, shadow.lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web!!.settings.mixedContentMode)
        assertEquals("https://m.shop.example", shadow.lastAdditionalHttpHeaders["referer"])
        // Ordinary navigation stays in the WebView and leaves result null; only the callback url
        // is taken over, which reports success and closes the page.
        assertFalse(shadow.webViewClient.shouldOverrideUrlLoading(web, "$url&next=1"))
        assertNull(result)
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, done))
        assertEquals("success", result)
        assertTrue(page.isFinishing)
    }

    /** A tn goes to AllPay, not the page; launchWeChatPay sends PayActivity's PayReq; leaving is canclePay. */
    @Test
    fun tnGoesToAllPayWeChatGetsPayReqLeavingCancels() {
        login()
        val order = order()
        val (tn, done) = payUrl(order, 2)
        // For type 2 the server answers with a tn instead of a url, so PayActivity passes it to
        // AllPayEngine and loads nothing.
        assertEquals("TN$order", tn)
        val page = openPay(tn, done)
        assertEquals(tn, AllPayEngine.lastPayData)
        assertNull(shadowOf(page.get().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // launchWeChatPay builds its request from these static fields, so they are set on the
        // companion before the call.
        PayActivity.apply { appId = "wx1"; partnerId = "pa"; prepayId = "pr"; nonceStr = "no"; timeStamp = "9"; packageValue = "pk"; sign = "si" }
        page.get().launchWeChatPay()
        IWXAPI.lastRequest.run {
            assertEquals(listOf("wx1", "pa", "pr", "no", "9", "pk", "si"), listOf(appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign))
        }
        assertNull(result)
        // Tearing the activity down before any result was given is reported as canclePay.
        page.pause().stop().destroy()
        assertEquals("cancel", result)
    }
}
