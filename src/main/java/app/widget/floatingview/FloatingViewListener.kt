package app.widget.floatingview

/** Marker for listeners of the floating view; no events are required. */
interface FloatingViewListener
