package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupMember
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Removes the member off the main thread, then clears the error and reloads the group.
 * Failures are reported to the user; [busyState] is reset in every case.
 */
suspend fun GroupDeleteJob(
    context: Context,
    apiClient: ApiClient,
    groupId: Int,
    group: GroupMember,
    errorState: MutableState<String?>,
    scope: CoroutineScope,
    isActive: Boolean,
    isVisible: Boolean,
    isPinned: Boolean,
    nameState: MutableState<String?>,
    colorState: MutableState<String?>,
    iconState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
    busyState: MutableState<Boolean>
) {
    try {
        // Suspends until removeMembers finishes in the kotlinx.coroutines.Dispatchers.IO context; the steps below run only
        // if it returns normally.
        withContext(kotlinx.coroutines.Dispatchers.IO) {
            apiClient.removeMembers(groupId, listOf(group))
        }
        // errorState is cleared only on success; on failure it keeps its earlier value.
        errorState.value = null
        launchGroupLoad(
            scope,
            isActive,
            groupId,
            isVisible,
            isPinned,
            nameState,
            apiClient,
            colorState,
            iconState,
            loadingState
        )
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        // Also catches failures thrown while starting the reload.
        ProfileCache.showErrorIfOnline(context, e, "Не удалось удалить")
    } finally {
        // Runs after success, failure or cancellation, so busyState never stays true.
        busyState.value = false
    }
}
