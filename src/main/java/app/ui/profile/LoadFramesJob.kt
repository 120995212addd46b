/*
 * Fetches the avatar frame catalog on the IO dispatcher, stores it in Compose state and matches
 * the selected frame to the installed one; the spinner shows only on a first load.
 */
package app.ui.profile

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import app.api.ApiClient
import app.api.AvatarFramesCatalog
import app.chat.ProfileCache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadFramesJob(framesState: MutableState<AvatarFramesCatalog?>, loadingState: MutableState<Boolean>, api: ApiClient, preselect: Boolean, selectedFrame: MutableIntState, context: Context) {
    loadingState.value = framesState.value == null
    // Errors are reported only when no earlier catalog exists. With preselect true, selection 0
    // and installedFrameId 5 becomes 5 while selection 3 is kept; otherwise the installed id
    // overwrites it.
    runCatching { withContext(Dispatchers.IO) { api.getAvatarFrames() } }.fold({ catalog -> framesState.value = catalog; if (preselect && selectedFrame.intValue >= 0) { if (selectedFrame.intValue == 0 && catalog.installedFrameId > 0) selectedFrame.intValue = catalog.installedFrameId } else selectedFrame.intValue = catalog.installedFrameId }, { if (framesState.value == null) ProfileCache.showErrorIfOnline(context, it, "Не удалось загрузить рамки") })
    loadingState.value = false
}
