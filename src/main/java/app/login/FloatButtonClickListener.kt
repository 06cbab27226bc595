/*
 * Opens the user center screen when the view with the floating button id is clicked; clicks on any
 * other view id do nothing.
 */
package app.login

import android.content.Intent
import android.view.View
import com.dravivo.imiaokunsdk.DraviVoSDK
import com.dravivo.imiaokunsdk.R
import com.dravivo.imiaokunsdk.ui.login.AppUserCenterActivity
import com.dravivo.imiaokunsdk.widget.floatingview.DkFloatingView

class FloatButtonClickListener : DkFloatingView.OnFloatClickListener {

    override fun onClick(v: View) {
        when (v.id) {
            R.id.floatbutton -> {
                val intent = Intent(DraviVoSDK.context, AppUserCenterActivity::class.java)
                // Starting an activity from a non-Activity context needs this flag.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                DraviVoSDK.context.startActivity(intent)
            }
        }
    }
}
