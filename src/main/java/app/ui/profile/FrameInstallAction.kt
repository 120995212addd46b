/*
 * Installs an avatar frame on the IO dispatcher, then stores and reports the returned index. It
 * launches LoadFramesJob in the caller's scope without waiting for it and shows a toast. Failures
 * go to ProfileCache.showErrorIfOnline.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.AvatarFrame
import app.chat.ProfileCache
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun installFrame(frame: AvatarFrame, selectedIndexState: MutableIntState, scope: kotlinx.coroutines.CoroutineScope, frameIdsState: MutableState<app.api.AvatarFramesCatalog?>, pendingState: MutableState<Boolean>, progressState: MutableIntState, api: ApiClient, context: Context, onSelected: (Int) -> Unit) {
    try {
        // The index returned by the install feeds both the selected-index state and onSelected, in
        // that order.
        val index = withContext(kotlinx.coroutines.Dispatchers.IO) { installAvatarFrame(frame, api, context) }
        selectedIndexState.intValue = index
        onSelected(index)
        scope.launch {
            LoadFramesJob(
                frameIdsState,
                pendingState,
                api,
                true,
                selectedIndexState,
                context
            )
        }
        // The purchase text needs a frame that is neither free nor owned and has a nonzero id. For
        // example, a paid, unowned frame with id 5 gets it.
        val message = if (!frame.isFree && !frame.isOwned && frame.id != 0) {
            "Рамка куплена и установлена"
        } else {
            "Рамка установлена"
        }
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        ProfileCache.showErrorIfOnline(context, e, "Ошибка")
    } finally {
        // This runs after both success and failure and resets progress to -1.
        progressState.intValue = -1
    }
}
