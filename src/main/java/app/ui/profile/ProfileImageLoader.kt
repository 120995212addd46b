/*
 * Reads the picked image on the IO dispatcher through LoadAvatarBytes. On success it stores the
 * bytes, the name, and the URI as both Uri and string into the form's Compose states. On failure
 * it shows a toast and leaves every state unchanged.
 */
package app.ui.profile

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun profileImageLoader(
    context: Context,
    uri: Uri,
    selectedImageBytes: MutableState<ByteArray?>,
    selectedImageName: MutableState<String?>,
    imageUri: MutableState<Uri?>,
    imageUrl: MutableState<String?>
) {
    @Suppress("UNCHECKED_CAST")
    val result = withContext(Dispatchers.IO, LoadAvatarBytes(context, uri, null) as suspend CoroutineScope.() -> Pair<ByteArray, String>?)
    if (result != null) {
        selectedImageBytes.value = result.first
        selectedImageName.value = result.second
        imageUri.value = uri
        imageUrl.value = uri.toString()
    } else {
        android.widget.Toast.makeText(context, "Не удалось открыть фото", android.widget.Toast.LENGTH_SHORT).show()
    }
}
