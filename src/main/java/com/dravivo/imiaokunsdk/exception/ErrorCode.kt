/*
 * Defines the SDK's numeric error codes and maps some of them to user-facing messages in one of
 * three languages, chosen by the SDK's pdsdk option. The 9xxxx codes cover network, data,
 * parameter, login-state and payment failures, and 99999 is the catch-all. The 1xxxx and 2xxxx
 * codes cover account input and third-party login. The message table is filled once while the
 * object initializes, and getMessage only reads from it. Callers look up text by passing one of
 * these constants.
 */
package com.dravivo.imiaokunsdk.exception

import com.dravivo.imiaokunsdk.DraviVoSDK

object ErrorCode {
    /**
     * 网络错误
     */
    const val NETWORK_ERROR = 90000

    /**
     * 数据错误
     */
    const val DATA_ERROR = 90001

    /**
     * 服务器错误
     */
    const val SERVER_ERROR = 90002

    /**
     * 方法参数错误
     */
    const val PARAMETER_ERROR = 90003

    /**
     * 未登录
     */
    const val NOT_LOGIN_ERROR = 90004

    /**
     * 未调用注册信息
     */
    const val NOT_READY_ERROR = 90005

    /**
     * 支付参数错误或异常
     */
    const val PAY_ERROR = 90006

    /**
     * 未绑定手机号
     */
    const val NOT_BIND_PHONE_ERROR = 90007

    /**
     * 未知错误
     */
    const val UNKNOWN_ERROR = 99999

    /**
     * 用户名或密码错误
     */
    const val INVALID_USERNAME_OR_PASSWORD = 10000

    /**
     * 手机号错误
     */
    const val INVALID_PHONE_NUMBER = 20000

    /**
     * 验证码错误
     */
    const val INVALID_VERIFICATION_CODE = 20001

    /**
     * 密码和token为空
     */
    const val INVALID_PASSWORD_AND_TOKEN = 20002

    /**
     * 两次密码不一致
     */
    const val INVALID_PASSWORD_VERIFY = 20003

    /**
     * 以登录帐号
     */
    const val ALREADY_LOGGED_IN = 20004

    /**
     * 微信未安装
     */
    const val WECHAT_NOT_INSTALL = 20005

    /**
     * 微信登录错误
     */
    const val WECHAT_LOGIN_ERROR = 20006

    /**
     * QQ登录错误
     */
    const val QQ_LOGIN_ERROR = 20007

    /**
     * QQ未安装
     */
    const val QQ_NOT_INSTALL = 20008

    /**
     * Only init writes to this map, and its keys are the constants above. Only fifteen of the
     * nineteen codes ever get an entry: SERVER_ERROR, PAY_ERROR, NOT_BIND_PHONE_ERROR and
     * UNKNOWN_ERROR appear in no branch.
     */
    private val messages = HashMap<Int,String>()

    /**
     * Runs only once, on the first access to ErrorCode, so the language is fixed by options.pdsdk at
     * that moment and later changes never rebuild the map. Reading a const code is inlined at
     * compile time and does not trigger this block, but calling getMessage does.
     */
    init {
        // The when has no else branch. Any pdsdk value other than 1, 2 or 3 leaves the map empty,
        // and every later getMessage call then returns an empty string.
        when(DraviVoSDK.getInstance().options.pdsdk){
            // Value 1 selects the Chinese texts.
            1 -> {
                messages[ErrorCode.NETWORK_ERROR] = "网络连接错误"
                messages[ErrorCode.DATA_ERROR] = "数据错误"
                messages[ErrorCode.PARAMETER_ERROR] = "方法参数错误, 请检查"
                messages[ErrorCode.NOT_LOGIN_ERROR] = "用户未登录"
                messages[ErrorCode.NOT_READY_ERROR] = "SDK配置未初始化"
                messages[ErrorCode.INVALID_USERNAME_OR_PASSWORD] = "用户名或密码为空"
                messages[ErrorCode.INVALID_PASSWORD_AND_TOKEN] = "密码和登录令牌为空"
                messages[ErrorCode.INVALID_PHONE_NUMBER] = "无效的手机号"
                messages[ErrorCode.INVALID_VERIFICATION_CODE] = "无效的验证码"
                messages[ErrorCode.INVALID_PASSWORD_VERIFY] = "两次密码输入不一致"
                messages[ErrorCode.ALREADY_LOGGED_IN] = "已登录帐号"
                messages[ErrorCode.WECHAT_NOT_INSTALL] = "请下载安装最新版微信"
                messages[ErrorCode.WECHAT_LOGIN_ERROR] = "微信登录错误"
                messages[ErrorCode.QQ_LOGIN_ERROR] = "QQ登录错误"
                messages[ErrorCode.QQ_NOT_INSTALL] = "请下载安装最新版QQ"
            }
            // Value 2 selects English. Each branch assigns the same fifteen keys, so adding a
            // message for a code means adding a line to all three branches to keep the languages
            // in step.
            2 -> {
                messages[ErrorCode.NETWORK_ERROR] = "Network connection error"
                messages[ErrorCode.DATA_ERROR] = "data error"
                messages[ErrorCode.PARAMETER_ERROR] = "method parameters error, please check"
                messages[ErrorCode.NOT_LOGIN_ERROR] = "user is not logged in"
                messages[ErrorCode.NOT_READY_ERROR] = "SDK configuration is uninitialized"
                messages[ErrorCode.INVALID_USERNAME_OR_PASSWORD] = "username or password is empty"
                messages[ErrorCode.INVALID_PASSWORD_AND_TOKEN] = "password and login token are empty"
                messages[ErrorCode.INVALID_PHONE_NUMBER] = "invalid phone number"
                messages[ErrorCode.INVALID_VERIFICATION_CODE] = "invalid verification code"
                messages[ErrorCode.INVALID_PASSWORD_VERIFY] = "two entered passwords did not match"
                messages[ErrorCode.ALREADY_LOGGED_IN] = "logged account"
                messages[ErrorCode.WECHAT_NOT_INSTALL] = "please download and install the latest version of WeChat"
                messages[ErrorCode.WECHAT_LOGIN_ERROR] = "WeChat login error"
                messages[ErrorCode.QQ_LOGIN_ERROR] = "QQ login error"
                messages[ErrorCode.QQ_NOT_INSTALL] = "please download and install the latest version of QQ"
            }
            // Value 3 selects the Thai texts for the same fifteen keys.
            3 -> {
                messages[ErrorCode.NETWORK_ERROR] = "เชื่อมต่อล้มเหลว"
                messages[ErrorCode.DATA_ERROR] = "ข้อมูลไม่ถูกต้อง"
                messages[ErrorCode.PARAMETER_ERROR] = "วิธีการไม่ถูกต้อง โปรดตรวจสอบ"
                messages[ErrorCode.NOT_LOGIN_ERROR] = "ผู้ใช้ไม่ได้ล็อกอิน"
                messages[ErrorCode.NOT_READY_ERROR] = "การกำหนดค่าSDK ไม่ใช่ค่าเริ่มต้น"
                messages[ErrorCode.INVALID_USERNAME_OR_PASSWORD] = "ไม่ได้กรอกชื่อผู้ใช้และรหัสผ่าน"
                messages[ErrorCode.INVALID_PASSWORD_AND_TOKEN] = "ไม่ได้กรอกรหัสผ่านและบัตรล็อกอิน"
                messages[ErrorCode.INVALID_PHONE_NUMBER] = "ไม่มีเบอร์มือถือนี้"
                messages[ErrorCode.INVALID_VERIFICATION_CODE] = "ไม่มีรหัสยืนยันนี้"
                messages[ErrorCode.INVALID_PASSWORD_VERIFY] = "รหัสผ่านไม่ตรงกัน"
                messages[ErrorCode.ALREADY_LOGGED_IN] = "ล็อกอินแล้ว"
                messages[ErrorCode.WECHAT_NOT_INSTALL] = "โปรดดาวน์โหลดและติดตั้งWechatเวอร์ชั่นล่าสุด"
                messages[ErrorCode.WECHAT_LOGIN_ERROR] = "ล็อกอินWechatล้มเหลว"
                messages[ErrorCode.QQ_LOGIN_ERROR] = "ล็อกอินQQล้มเหลว"
                messages[ErrorCode.QQ_NOT_INSTALL] = "โปรดดาวน์โหลดและติดตั้งQQเวอร์ชั่นล่าสุด"
            }
        }

    }

    @JvmStatic
    fun getMessage(code : Int) = messages[code] ?: ""
}
