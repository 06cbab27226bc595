/*
 * Wraps an inflated layout and passes clicks on its floatbutton to the listener, if one is set.
 * FloatingViewManager builds one of these and sets FloatButtonClickListener on it.
 */
package com.dravivo.imiaokunsdk.widget.floatingview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import app.layout.binding.FloatWindowBinding

/** Holds the floating window layout and hands clicks on its floatbutton to the listener. */
class DkFloatingView(context: Context, @LayoutRes layoutId: Int) : FrameLayout(context) {

    interface OnFloatClickListener {
        fun onClick(v: View)
    }

    private var listener: OnFloatClickListener? = null

    init {
        // Inflated with this view as parent for its layout params but not attached, so addView
        // attaches it once.
        val binding = FloatWindowBinding.bind(LayoutInflater.from(context).inflate(layoutId, this, false))
        addView(binding.root)
        // The listener is read at click time, so a listener set later applies. With none set,
        // clicks are dropped.
        binding.floatbutton.setOnClickListener { listener?.onClick(it) }
    }

    fun setOnFloatClickListener(listener: OnFloatClickListener?) {
        this.listener = listener
    }
}
