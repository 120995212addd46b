/*
 * Copies precomputed pixel offsets and opacity into a graphics layer, leaving all other layer
 * properties as they were.
 */
package app.ui.calls

import androidx.compose.ui.graphics.GraphicsLayerScope

class EmojiLayerBlock(val x: Float, val y: Float, val alpha: Float) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        val x1 = x
        val y1 = y
        val alpha1 = alpha
        graphicsLayerScope.translationX = x1
        graphicsLayerScope.translationY = y1
        graphicsLayerScope.alpha = alpha1
    }
}
