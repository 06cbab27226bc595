package app.login

import android.os.Build
import com.dravivo.imiaokunsdk.DraviVoSDK

/**
 * Settings of one SDK instance. init fills the app keys, type, and the channel and Google client id
 * from the manifest; DeviceIdProvider fills the device ids. The package name is the app's own.
 */
class SdkOptions {
    var appId = ""
    var appKey = ""

    /** DRAVIVO_SDK_CHANNEL from the manifest, sent as fromwhere/comefrm. */
    var channel = ""

    /** The type init was given; initSdk gives 2 (English). */
    var pdsdk = 0
    var oaid = ""
    var androidId = ""

    val packageName: String
        get() = DraviVoSDK.context.packageName

    /** DRAVIVO_GOOGLE_CLIENT_ID from the manifest meta-data, read by init; null when it is not declared. */
    var googleClientId: String? = null

    fun phoneModel(): String = Build.MODEL
}
