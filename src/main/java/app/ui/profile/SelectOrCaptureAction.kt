/*
 * Builds click callbacks for a story picker. One toggles a story id in a selection set. The other
 * starts a camera capture into a cache file and falls back to a second launcher.
 */
package app.ui.profile

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import app.api.ArchiveStory
import java.io.File

// Toggles a story in the selection, allowing at most 10 selected stories
fun onToggleStorySelection(story: ArchiveStory, context: Context, loading: MutableState<Boolean>, selectedIds: MutableState<Set<Int>>): () -> Unit = {
    if (!loading.value) {
        // The set is replaced rather than mutated, so Compose sees a new value. Clicks are ignored
        // while loading is true.
        selectedIds.value = if (selectedIds.value.contains(story.id)) {
            selectedIds.value - story.id
        } else if (selectedIds.value.size >= 10) {
            Toast.makeText(context, "Можно выбрать не больше 10", Toast.LENGTH_SHORT).show()
            // At the limit the unchanged set is assigned back, so an eleventh pick only shows the
            // toast.
            selectedIds.value
        } else {
            selectedIds.value + story.id
        }
    }
}

fun launchStoryCameraCapture(context: Context, takePictureLauncher: ActivityResultLauncher<Uri>, photoLauncher: ActivityResultLauncher<Void?>, pendingStoryCameraUri: MutableState<Uri?>): () -> Unit = {
    try {
        val photoFile = File(context.cacheDir, "story_cam_${System.currentTimeMillis()}.jpg")
        val photoUri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", photoFile)
        // The uri is stored before the launch, so it is already set when the capture returns.
        pendingStoryCameraUri.value = photoUri
        takePictureLauncher.launch(photoUri)
    } catch (_: Exception) {
        // If the FileProvider uri or the launch throws, the second launcher runs with null.
        photoLauncher.launch(null)
    }
}
