package com.dravivo.imiaokunsdk

import app.login.MiaoKunSdkImpl
import app.network.UserInfoStore
import com.dravivo.imiaokunsdk.callback.ActivationCodeCallback
import com.dravivo.imiaokunsdk.callback.BindCallback
import com.dravivo.imiaokunsdk.callback.BindIdentityCallback
import com.dravivo.imiaokunsdk.callback.BindInfoCallback
import com.dravivo.imiaokunsdk.callback.CheckVerificationCodeCallback
import com.dravivo.imiaokunsdk.callback.InitializeCallback
import com.dravivo.imiaokunsdk.callback.LoginCallback
import com.dravivo.imiaokunsdk.callback.QuickLoginCallback
import com.dravivo.imiaokunsdk.callback.RegisterCallback
import com.dravivo.imiaokunsdk.callback.SimpleCallback
import com.dravivo.imiaokunsdk.callback.UploadUserInfoCallback
import com.dravivo.imiaokunsdk.callback.UserBoundInfoCallback
import com.dravivo.imiaokunsdk.callback.VerificationCodeCallback
import com.dravivo.imiaokunsdk.data.QuickUserInfo
import com.dravivo.imiaokunsdk.data.UserInfo
import com.qualevel.game.MainActivity
import com.qualevel.game.sdk.SdkFactory
import com.qualevel.game.sdk.SdkParams
import com.sun.net.httpserver.HttpServer
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import support.ServerTest

/** The SDK's account jobs and the rules they rest on, through DraviVoSDK against stubs/server. */
class AccountJobsTest : ServerTest() {
    /** One call on a callback: method name and arguments. */
    data class Call(val name: String, val args: List<Any?>) {
        override fun toString() = (listOf(name) + args).joinToString(" ")

        /** Asserts the method was [method] and returns the arguments. */
        fun on(method: String): List<Any?> = args.also { assertEquals(toString(), method, name) }
    }

    /** Starts a call with a recording [T] (its default methods run as written) and returns the first callback call. */
    private inline fun <reified T : Any> reply(start: (T) -> Unit): Call {
        val calls = Collections.synchronizedList(ArrayList<Call>())
        start(Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { p, m, a ->
            if (m.isDefault) InvocationHandler.invokeDefault(p, m, *(a ?: emptyArray()))
            else calls.add(Call(m.name, a?.toList() ?: emptyList())).let { null }
        } as T)
        waitFor("a reply to ${T::class.simpleName}") { calls.isNotEmpty() }
        return calls[0]
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("sp_userInfo", 0)
    private fun stored() = UserInfo().also { UserInfoStore.read(prefs, it) }
    private fun login(name: String, pwd: String) = reply<LoginCallback> { sdk.loginByAccount(name, pwd, it) }
    private fun signIn(name: String, pwd: String) = server.addAccount(name, pwd).also { login(name, pwd).on("onLogin") }
    private fun register(tel: String, pwd: String) = reply<RegisterCallback> { sdk.register(tel, pwd, it) }
    private fun factory() =
        SdkFactory(Robolectric.buildActivity(MainActivity::class.java).setup().get(), null, SdkParams())

    @Before
    fun ready() = waitReady()

    private fun reinit(uid: String, token: String): Call {
        UserInfoStore.save(prefs, UserInfo(uid, token))
        sdk.isReady = false
        return reply<InitializeCallback> { DraviVoSDK.initSdk(app, "YOUR_APP_ID", "YOUR_APP_KEY", it) }
    }

    /** A stored session the server still knows is restored and verified at init. */
    @Test
    fun initRestoresKnownSession() {
        val uid = server.addAccount("ines", "pw1")
        val token = server.token(uid)
        reinit(uid, token).on("onInitialized")
        assertEquals(token, server.received("/checktoken").last()["token"])
        assertEquals(UserInfo(uid, token), sdk.getUserInfo())
    }

    /** A stored session the server refuses ends logged out, its prefs cleared, but ready. */
    @Test
    fun initDropsRefusedSession() {
        reinit("100001", "stale").on("onInitialized")
        assertTrue(sdk.isReady)
        assertFalse(sdk.isLogin())
        assertEquals("", stored().token)
    }

    /** Account login sets and stores the session; a wrong password gives the server's msg (90002). */
    @Test
    fun accountLogin() {
        val uid = server.addAccount("amy", "secret1")
        assertEquals("onError 90002 wrong username or password", login("amy", "nope").toString())
        login("amy", "secret1").on("onLogin")
        assertEquals(uid, sdk.getUserInfo()!!.uid)
        assertEquals(sdk.getUserInfo()!!.token, stored().token)
    }

    /** Register a phone (its code sent first) signs in; the same phone again is refused. */
    @Test
    fun registerPhone() {
        val tel = "13800000001"
        reply<VerificationCodeCallback> { sdk.sendRegisterVerificationCode(tel, it) }.on("onCodeSend")
        assertTrue(server.lastCode(tel)!!.isNotEmpty())
        val user = register(tel, "pw123456").on("onRegistrationSuccess")[0] as UserInfo
        assertEquals(1, user.isnew)
        assertEquals(user.token, stored().token)
        assertTrue(sdk.startLogout())
        assertEquals("onError 90002 account already exists", register(tel, "pw2").toString())
    }

    /** Guest login: a new guest account, then its verification signs in (unbound). */
    @Test
    fun guestLogin() {
        val guest = reply<QuickLoginCallback> { sdk.loginByGuest(it) }.on("onLogin")[0] as QuickUserInfo
        assertEquals("onError 90002 unknown guest account",
            reply<LoginCallback> { sdk.loginByGuestVerify("nope", it) }.toString())
        val user = reply<LoginCallback> { sdk.loginByGuestVerify(guest.accesstoken, it) }.on("onLogin")[0] as UserInfo
        assertTrue(sdk.isLogin())
        assertFalse(user.isBind)
    }

    /** Google login with an id token signs in; a server refusal reaches onError. */
    @Test
    fun googleLogin() {
        assertEquals("onError 90002 accesstoken is required",
            reply<LoginCallback> { sdk.loginByThirdParty(2, "", it) }.toString())
        reply<LoginCallback> { sdk.loginByThirdParty(2, "google-id-token", it) }.on("onLogin")
        assertTrue(sdk.isLogin())
        assertEquals("2", server.received("/thirdlogin").last()["type"])
    }

    /** Code login: the code sent to the phone signs in; a wrong code is refused. */
    @Test
    fun codeLogin() {
        val tel = "13900000002"
        reply<VerificationCodeCallback> { sdk.getLoginVerificationCode(tel, it) }.on("onCodeSend")
        assertEquals("onError 90002 wrong code",
            reply<LoginCallback> { sdk.loginByVerificationCode(tel, "x", it) }.toString())
        reply<LoginCallback> { sdk.loginByVerificationCode(tel, server.lastCode(tel), it) }.on("onLogin")
        assertTrue(sdk.isLogin())
    }

    /** Password reset: code, check (authtoken, a wrong code refused), new password; it then logs in. */
    @Test
    fun passwordReset() {
        val tel = "13700000003"
        register(tel, "oldpass1").on("onRegistrationSuccess")
        sdk.startLogout()
        reply<VerificationCodeCallback> { sdk.resetPasswordSendVerificationCode(tel, it) }.on("onCodeSend")
        assertEquals("onError 90002 wrong code",
            reply<CheckVerificationCodeCallback> { sdk.resetPasswordCheckVerificationCode(tel, "x", it) }.toString())
        val auth = reply<CheckVerificationCodeCallback> {
            sdk.resetPasswordCheckVerificationCode(tel, server.lastCode(tel), it)
        }.on("onSuccess")[0] as String
        reply<SimpleCallback> { sdk.resetPassword(auth, "newpass1", it) }.on("onSuccess")
        login(tel, "newpass1").on("onLogin")
    }

    /** Change password: a wrong old password is refused; the new one then logs in. */
    @Test
    fun changePassword() {
        signIn("cora", "pw1")
        assertEquals("onError 90002 wrong password",
            reply<SimpleCallback> { sdk.changePassword("pwX", "pw2", it) }.toString())
        reply<SimpleCallback> { sdk.changePassword("pw1", "pw2", it) }.on("onSuccess")
        sdk.startLogout()
        login("cora", "pw2").on("onLogin")
    }

    /** checkToken shows the binding; bindByThirdParty binds Google; a refused token reaches onError. */
    @Test
    fun accountBinding() {
        val uid = signIn("dora", "pw1")
        val check = { reply<BindInfoCallback> { sdk.checkToken(it) }.toString() }
        assertEquals("onSuccess dora false false", check())
        assertEquals("onFail accesstoken is required",
            reply<BindCallback> { sdk.bindByThirdParty(2, "", it) }.toString())
        assertEquals("onSuccess bound", reply<BindCallback> { sdk.bindByThirdParty(2, "dora-google", it) }.toString())
        assertEquals("onSuccess dora true false", check())
        MiaoKunSdkImpl.mUserInfo = UserInfo(uid, "stale")
        assertEquals("onError 90002 token expired", check())
    }

    /** Activation: none at first, a malformed code refused, a good one binds and then shows. */
    @Test
    fun activationCode() {
        signIn("erin", "pw1")
        val status = { reply<ActivationCodeCallback> { sdk.checkAccountActivation(it) }.on("onSuccess") }
        assertEquals(listOf("", ""), status())
        assertEquals("onError 90002 invalid activation code",
            reply<ActivationCodeCallback> { sdk.bindActivationCode("abc", it) }.toString())
        val bound = reply<ActivationCodeCallback> { sdk.bindActivationCode("ABCD1234", it) }.on("onSuccess")
        assertEquals("ABCD1234", bound[0])
        assertEquals(bound, status())
    }

    /** Phone rebinding: code to the old phone, check it, code to the new phone, rebind. */
    @Test
    fun phoneBinding() {
        val old = "13600000004"
        val new = "13600000005"
        val bound = { reply<UserBoundInfoCallback> { sdk.getUserBoundInfo(it) }.on("onSuccess")[3] }
        register(old, "pw123456").on("onRegistrationSuccess")
        assertEquals(old, bound())
        assertEquals("onError 90002 not the bound phone",
            reply<VerificationCodeCallback> { sdk.rebindPhoneSendVerificationCodeToOld(new, it) }.toString())
        reply<VerificationCodeCallback> { sdk.rebindPhoneSendVerificationCodeToOld(old, it) }.on("onCodeSend")
        val auth = reply<CheckVerificationCodeCallback> {
            sdk.rebindPhoneCheckVerificationCode(old, server.lastCode(old), it)
        }.on("onSuccess")[0] as String
        reply<VerificationCodeCallback> { sdk.rebindPhoneSendVerificationCodeToNew(new, it) }.on("onCodeSend")
        reply<SimpleCallback> { sdk.rebindPhone(new, server.lastCode(new), auth, it) }.on("onSuccess")
        assertEquals(new, bound())
    }

    /** Real-name identity: refused, passed at once, and (another account) pending then passed on a poll. */
    @Test
    fun realNameIdentity() {
        val id = "11010119900307123X"
        val identity = { name: String, number: String ->
            reply<BindIdentityCallback> { sdk.bindingPersonalIdentity(name, number, it) }
        }
        val polls = { server.received("/valid/roundPrivate.php").size }
        signIn("fay", "pw1")
        assertEquals("onError 90002 identity refused", identity("Fay Li", "123").toString())
        identity("Fay Li", id).on("onSuccess")
        assertEquals(0, polls())
        sdk.startLogout()
        signIn("gus", "pw1")
        server.identityPending(1)
        try {
            identity("Gus Li", id).on("onSuccess")
        } finally {
            server.identityPending(0)
        }
        assertEquals(1, polls())
    }

    /** report2Sdk steps 2 and 3 upload the role as userReg and loginLog with the session token. */
    @Test
    fun roleReport() {
        signIn("hal", "pw1")
        val factory = factory()
        for (step in 2..3) {
            factory.report2Sdk("""{"stepKey":$step,"stepParam":{"serverId":"s1","serverName":"Asia","roleId":"r$step"}}""")
        }
        waitFor("role reports") { server.received("/adduser").size == 2 }
        val token = sdk.getUserInfo()!!.token
        assertEquals(setOf("userReg r2 Asia s1 $token", "loginLog r3 Asia s1 $token"),
            server.received("/adduser").map { "${it["action"]} ${it["gid"]} ${it["area"]} ${it["serverid"]} ${it["token"]}" }
                .toSet())
    }

    /** Logout clears the session and its prefs; a second logout has nothing to do. */
    @Test
    fun logout() {
        signIn("ivy", "pw1")
        assertTrue(sdk.startLogout())
        assertFalse(sdk.isLogin())
        assertNull(sdk.getUserInfo())
        assertEquals("", stored().token)
        assertFalse(sdk.startLogout())
    }

    /** The game's language defaults to English and a changed one is kept; SDK error text is English. */
    @Test
    fun languageAndErrorText() {
        assertEquals("en", factory().getLanguage())
        factory().changeLanguage("th")
        assertEquals("th", factory().getLanguage())
        sdk.isReady = false
        assertEquals("onError 90005 SDK configuration is uninitialized", login("amy", "pw").toString())
    }

    /** Calls made before init is done answer 90005. */
    @Test
    fun notReady() {
        sdk.isReady = false
        assertEquals(List(5) { 90005 }, listOf(
            login("amy", "pw"),
            reply<QuickLoginCallback> { sdk.loginByGuest(it) },
            register("13500000006", "pw"),
            reply<SimpleCallback> { sdk.resetPassword("auth", "pw", it) },
            reply<SimpleCallback> { sdk.changePassword("pw", "pw2", it) },
        ).map { it.on("onError")[0] })
    }

    /** The login calls answer 20004 while a session is on. */
    @Test
    fun alreadyLoggedIn() {
        signIn("jon", "pw1")
        assertEquals(List(5) { 20004 }, listOf(
            login("jon", "pw1"),
            reply<QuickLoginCallback> { sdk.loginByGuest(it) },
            reply<LoginCallback> { sdk.loginByGuestVerify("x", it) },
            reply<LoginCallback> { sdk.loginByThirdParty(2, "t", it) },
            register("13500000007", "pw"),
        ).map { it.on("onError")[0] })
    }

    /** Calls that need a session answer 90004 after logout, and checkToken also before any session. */
    @Test
    fun notLoggedIn() {
        signIn("kim", "pw1")
        sdk.startLogout()
        assertEquals(List(7) { 90004 }, listOf(
            reply<BindInfoCallback> { sdk.checkToken(it) },
            reply<SimpleCallback> { sdk.changePassword("pw", "pw2", it) },
            reply<ActivationCodeCallback> { sdk.bindActivationCode("ABCD1234", it) },
            reply<UserBoundInfoCallback> { sdk.getUserBoundInfo(it) },
            reply<VerificationCodeCallback> { sdk.rebindPhoneSendVerificationCodeToOld("1", it) },
            reply<BindIdentityCallback> { sdk.bindingPersonalIdentity("A", "1", it) },
            reply<UploadUserInfoCallback> { sdk.uploadGameUserInfo(it, "loginLog", "Asia", "s1", "r1") },
        ).map { it.on("onError")[0] })
        MiaoKunSdkImpl::class.java.getDeclaredField("mUserInfo").apply { isAccessible = true }.set(null, null)
        assertEquals(listOf(90004), reply<BindInfoCallback> { sdk.checkToken(it) }.on("onError").take(1))
    }

    /** Empty fields are caught before any request: 10000 for login, 20000 and 20002 for register. */
    @Test
    fun emptyFields() {
        assertEquals(listOf(10000, 10000, 20000, 20002), listOf(
            login(" ", "pw"),
            login("amy", ""),
            register(" ", "pw"),
            register("13500000008", " "),
        ).map { it.on("onError")[0] })
    }

    /** A body that is not JSON gives 90001, and no reply at all 90000. */
    @Test
    fun unreadableReplies() {
        val other = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        other.createContext("/") { ex ->
            val body = "not json".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        other.start()
        val via = { url: String ->
            System.setProperty("dravivo.server", url)
            try { login("amy", "pw").on("onError")[0] } finally { System.setProperty("dravivo.server", server.url()) }
        }
        val url = "http://127.0.0.1:${other.address.port}"
        val notJson = via(url)
        other.stop(0)
        assertEquals(listOf(90001, 90000), listOf(notJson, via(url)))
    }
}
