/*
 * Renders a story frame to JPEG from the current editor state. run() reads each state value once
 * and passes that snapshot to renderStickerJpeg, returning its result.
 */
package app.ui.stories

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Рендер кадра истории по текущим слоям и параметрам медиа. */
private class UploadMediaCoroutine(
    private val context: Context,
    private val layers: SnapshotStateList<StoryLayer>,
    private val allMediaLayers: SnapshotStateList<StoryLayer>,
    private val mediaUri: androidx.compose.runtime.MutableState<Uri?>,
    private val videoDuration: androidx.compose.runtime.MutableState<Long>,
    private val mediaScale: androidx.compose.runtime.MutableFloatState,
    private val mediaOffsetX: androidx.compose.runtime.MutableFloatState,
    private val mediaOffsetY: androidx.compose.runtime.MutableFloatState,
    private val mediaZoom: androidx.compose.runtime.MutableFloatState,
    private val bgRotation: androidx.compose.runtime.MutableFloatState,
    private val bgBlur: androidx.compose.runtime.MutableFloatState
) {
    /**
     * toList copies the layers, so the renderer gets a fixed list. Gif layers are filtered out of
     * allMediaLayers, the Long video duration is narrowed with toInt, and mediaZoom is passed as
     * bgZoom.
     */
    suspend fun run() =
        renderStickerJpeg(
            context          = context,
            mediaUri         = mediaUri.value,
            videoDurationMs  = videoDuration.value.toInt(),
            layers           = layers.toList(),
            allMediaLayers   = allMediaLayers.filter { it.type != LayerType.Gif },
            mediaScale       = mediaScale.floatValue,
            mediaOffsetX     = mediaOffsetX.floatValue,
            mediaOffsetY     = mediaOffsetY.floatValue,
            bgZoom           = mediaZoom.floatValue,
            bgRotation       = bgRotation.floatValue,
            bgBlur           = bgBlur.floatValue
        )
}
