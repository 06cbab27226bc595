package app.login

import android.content.pm.PackageManager
import android.os.Build
import com.dravivo.imiaokunsdk.DraviVoSDK

/**
 * Settings of one SDK instance. init fills the app keys, channel and type; DeviceIdProvider fills
 * the device ids. The package name and the Google client id come from the app itself.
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

    /** DRAVIVO_GOOGLE_CLIENT_ID from the manifest meta-data; null when it is not declared. */
    val googleClientId: String?
        get() = DraviVoSDK.context.packageManager
            .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.getString("DRAVIVO_GOOGLE_CLIENT_ID")

    fun phoneModel(): String = Build.MODEL
}
