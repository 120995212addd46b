package app.ui.profile

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers

/**
 * Loads the bitmap for [imageUrl] off the main thread and stores it in [resultState].
 */
suspend fun LoadAvatarBitmap(
    imageUrl: String,
    resultState: MutableState<Bitmap?>,
) {
    val bitmap = kotlinx.coroutines.withContext(Dispatchers.IO) {
        AvatarDiskCache.getOrFetch(imageUrl)
    }
    // Written after withContext returns, on the caller's dispatcher rather than IO.
    resultState.value = bitmap
}
