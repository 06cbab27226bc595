package app.network

import android.view.View

/** Click listener whose subclasses implement onViewClick instead of onClick. */
abstract class ViewClickListener : View.OnClickListener {
    abstract fun onViewClick(v: View)

    override fun onClick(v: View) = onViewClick(v)
}
