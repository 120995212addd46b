package app.ui.stories

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope

public class GraphicsScaleOffset(
    private val scale: MutableFloatState,
    private val offset: MutableState<Any?>,
    private val variant: Int) : Function1<Any?, Any?> {
    /**
     * Variant 0 expects a Float and any other variant expects a GraphicsLayerScope. Any other
     * argument type throws ClassCastException.
     */
    override operator fun invoke(arg : Any?) : Any? {
        when (variant) {
    // Stores a new scale and raises the flag held in the second state
    0 -> {
        val value : Float = arg as Float
        this.scale.floatValue = value
        this.offset.value = true
    }
    // Applies scale and offset to a graphics layer
    else -> {
        val graphicsLayer : GraphicsLayerScope = arg as GraphicsLayerScope
        // The same scale goes on both axes, so the aspect ratio is kept.
        graphicsLayer.scaleX = this.scale.floatValue
        graphicsLayer.scaleY = this.scale.floatValue
        // This path needs the offset state to hold an Offset, or the cast throws.
        graphicsLayer.translationX = (this.offset.value as Offset).x
        graphicsLayer.translationY = (this.offset.value as Offset).y
    }
}
        return Unit
    }
}
