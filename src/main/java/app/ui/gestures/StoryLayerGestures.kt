package app.ui.gestures

/** StoryGestureHandler's divisor floor: [value], at least [min]. */
object StoryLayerGestures {
    fun atLeast(value: Float, min: Float): Float = value.coerceAtLeast(min)
}
