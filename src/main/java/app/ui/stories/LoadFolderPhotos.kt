/*
 * Loads a folder's photos into listState on the IO dispatcher. It clears any earlier message and
 * keeps loadingState true until the list is published.
 */
package app.ui.stories

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadFolderPhotos(loadingState: MutableState<Boolean>, photosState: MutableState<String?>, context: Context, folderPath: String, listState: MutableState<List<Any?>>, loadingFlag: MutableState<Any?>) {
    loadingState.value = true
    photosState.value = null
    val photos = withContext(Dispatchers.IO, ContextTextCoroutine(context, folderPath, null) as suspend CoroutineScope.() -> List<Any?>)
    listState.value = photos
    loadingState.value = false
    // The empty-folder message is set only when no photos came back and loadingFlag holds true.
    if (photos.isEmpty() && loadingFlag.value as Boolean) {
        photosState.value = "В этой папке нет фото"
    }
}
