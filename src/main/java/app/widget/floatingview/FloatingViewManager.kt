package app.widget.floatingview

import android.app.Activity
import android.app.Application
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import app.login.FloatButtonClickListener
import com.dravivo.imiaokunsdk.widget.floatingview.DkFloatingView

/**
 * The single floating button. init(app).layout(id).build() configures it; attach puts the button
 * on an activity's content view; show/hide do nothing until something is attached.
 */
class FloatingViewManager private constructor() : FloatingView {
    private var app: Application? = null
    @LayoutRes
    private var layoutId = 0
    private var view: DkFloatingView? = null
    private var listener: FloatingViewListener? = null

    class Builder internal constructor(private val app: Application) {
        @LayoutRes
        private var layoutId = 0

        fun layout(@LayoutRes id: Int) = apply { layoutId = id }

        /** Configures the single manager; a button made by an earlier build is removed. */
        fun build(): FloatingViewManager = INSTANCE.also {
            (it.view?.parent as? ViewGroup)?.removeView(it.view)
            it.view = null
            it.app = app
            it.layoutId = layoutId
        }
    }

    companion object {
        private val INSTANCE = FloatingViewManager()

        @JvmStatic
        fun init(app: Application) = Builder(app)

        @JvmStatic
        fun get() = INSTANCE
    }

    /** Moves the button (made once, from the Application context) to the activity's left side. */
    override fun attach(activity: Activity) {
        val context = app ?: return
        val button = view ?: DkFloatingView(context, layoutId).also {
            it.setOnFloatClickListener(FloatButtonClickListener())
            view = it
        }
        (button.parent as? ViewGroup)?.removeView(button)
        activity.findViewById<FrameLayout>(android.R.id.content)?.addView(
            button, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.START or Gravity.CENTER_VERTICAL
            )
        )
    }

    fun setListener(listener: FloatingViewListener) {
        this.listener = listener
    }

    fun show() {
        view?.visibility = View.VISIBLE
    }

    fun hide() {
        view?.visibility = View.GONE
    }
}
