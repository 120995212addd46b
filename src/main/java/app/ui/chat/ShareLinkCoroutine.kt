/*
 * Shares a media item's image on the IO dispatcher, then clears the busy flag on the caller's
 * dispatcher and shows a short toast if sharing reports failure.
 */
package app.ui.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ShareLinkCoroutine(
    private val appContext: Context,
    private val request: MediaItem,
    private val busyState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val ok = withContext(Dispatchers.IO) {
            shareImage(appContext, request.imageUrl)
        }
        busyState.value = false
        if (!ok) {
            Toast.makeText(appContext, "Не удалось поделиться", Toast.LENGTH_SHORT).show()
        }
    }
}
