package app.network

import android.app.Application
import android.content.Context
import app.crash.CrashHandler

/**
 * Stand-in for the Bugly crash-report service, which is not part of this project: crashes are
 * logged locally by CrashHandler instead of being uploaded.
 */
object BuglyUtil {
    fun init(context: Context) {
        val app = context.applicationContext as? Application ?: return
        if (CrashHandler.getApplication() == null) CrashHandler.init(app)
    }
}
