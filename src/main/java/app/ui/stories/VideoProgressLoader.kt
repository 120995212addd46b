/*
 * Measures the picked media on the IO dispatcher and stores its width-to-height ratio in
 * videoRatio. It does nothing when no URI is picked or the size is unknown.
 */
package app.ui.stories

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun VideoProgressLoader(
    pickedUri: MutableState<Uri?>,
    context: Context,
    videoRatio: MutableFloatState
) {
    pickedUri.value?.let { uri ->
        val info = withContext(Dispatchers.IO, LoadImageSizeCoroutine(context, uri, null) as suspend CoroutineScope.() -> Pair<Int, Int>?)
        info?.let {
            val w = it.first
            val h = it.second
            // Zero or negative sizes leave the old ratio in place, while 1080x1920 gives 0.5625.
            if (w > 0 && h > 0) videoRatio.floatValue = w.toFloat() / h.toFloat()
        }
    }
}
