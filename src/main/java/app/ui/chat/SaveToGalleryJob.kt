/*
 * Saves the request's image to the gallery on the IO dispatcher. It then clears savingState on the
 * calling context and shows a short toast that reports success or failure.
 */
package app.ui.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveToGalleryJob(private val context: Context, private val request: PhotoViewerItem, private val savingState: MutableState<Boolean>) {

    suspend fun run() {
        val ok = withContext(Dispatchers.IO) { saveToGallery(context, request.imageUrl) }
        savingState.value = false
        Toast.makeText(context, if (ok) "Сохранено в галерею" else "Не удалось сохранить", Toast.LENGTH_SHORT).show()
    }
}
