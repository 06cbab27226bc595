package app.tracking

import android.util.Log

/** Holds the tracker that every successful login is applied to. */
object SdkTrackerHolder {
    val applyTracker = Tracker("login")

    /** Counts and logs the events applied to it. */
    class Tracker(private val event: String) {
        var count = 0
            private set

        fun track() {
            count++
            Log.d("SdkTracker", "$event #$count")
        }
    }
}
