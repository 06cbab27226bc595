/*
 * Implemented by FloatingViewManager, which adds its button to an activity.
 */
package app.widget.floatingview

import android.app.Activity

interface FloatingView {
    fun attach(activity: Activity)
}
