/*
 * Starts story publishing by opening the image-only picker when no media is chosen yet, then
 * checks Premium on the IO dispatcher and stores the answer in allowed. A failed check shows a
 * toast and calls onDone. The picker result arrives later through its launcher, so this call goes
 * on to the Premium check without waiting for it.
 */
package app.ui.stories

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PublishStoryTask(
    isPremium: Boolean,
    context: Context,
    onDone: () -> Unit,
    publishing: MutableState<Boolean>,
    pickedUri: MutableState<Uri?>,
    videoArmed: MutableState<Any?>,
    pickVisual: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    caption: MutableState<String>,
    repository: ApiClient,
    allowed: MutableState<Boolean?>
) {
    val hasMedia = publishing.value || pickedUri.value != null || readEnabled(videoArmed)
    if (!hasMedia) {
        // Setting publishing first makes a repeat call count as having media, so the picker is not
        // launched twice.
        publishing.value = true
        pickVisual.launch(PickVisualMediaRequest(androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
    if (isPremium) {
        // The caption is only null-checked here.
        caption.value.javaClass
    }

    val ok = withContext(Dispatchers.IO) { RunQueryCoroutine(repository) }

    // This is written before the failure branch, so observers see false as well as true.
    allowed.value = ok

    if (!ok) {
        Toast.makeText(context, "Публикация историй доступна только с Premium", Toast.LENGTH_SHORT).show()
        onDone()
    }
}

/** Whether the account has Premium, asked through RunQueryCoroutine (a failure reads as no). */
@Suppress("UNCHECKED_CAST")
internal suspend fun RunQueryCoroutine(api: ApiClient): Boolean = kotlinx.coroutines.coroutineScope {
    (RunQueryCoroutine(api, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?).invoke(this) == true
}
