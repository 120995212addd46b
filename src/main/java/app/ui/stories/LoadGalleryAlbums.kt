/*
 * Loads albums and photos through LoadAlbumBuckets on the IO dispatcher and fills both states. It
 * then selects the combined album, with loadingState true only while this runs.
 */
package app.ui.stories

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadGalleryAlbums(loadingState: MutableState<Boolean>, messageState: MutableState<String?>, context: Context, albumsState: MutableState<List<Any?>>, gallery: MutableState<List<Any?>>, selectedAlbum: MutableState<String?>) {
    loadingState.value = true
    messageState.value = null
    val result = withContext(Dispatchers.IO) { LoadAlbumBuckets(context) }
    albumsState.value = result.first
    gallery.value = result.second
    // This matches the id that LoadAlbumBuckets gives its leading combined entry, so the selection
    // agrees with the gallery just stored.
    selectedAlbum.value = "__all__"
    loadingState.value = false
    if (result.second.isEmpty()) {
        messageState.value = "Нет фото на устройстве"
    }

}
