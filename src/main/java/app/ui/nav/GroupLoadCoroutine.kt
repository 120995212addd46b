/*
 * Loads a group invite preview for the trimmed group text and routes the user based on it. invoke
 * stops early unless the text is non-blank and the id is positive. It then signals loading, stores
 * the id text in groupIdState and runs FetchPageSuspend on the IO dispatcher. A preview with a
 * positive group id goes to onRouteChanged along with all the shared states. A non-positive id, or
 * any failure other than cancellation, goes to navigateToJoinChannel with the text.
 */
package app.ui.nav

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.api.GroupInvitePreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

class GroupLoadCoroutine(
    private val groupIdText: String?,
    private val groupIdValue: Int?,
    private val onLoading: () -> Unit,
    private val groupIdState: MutableState<String>,
    private val repository: ApiClient,
    private val navController: NavHostController,
    private val groups: List<*>,
    private val viewModelScope: CoroutineScope,
    private val draftState: MutableState<Any?>,
    private val pendingState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val countState: MutableIntState,
    private val selectedState: MutableState<Any?>,
    private val onNavigate: () -> Unit,
    private val onSelect: (Any?, Any?) -> Any?,
    private val resultState: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(receiver: CoroutineScope) {
        // A null text becomes empty, so it fails the blank check below.
        val text = groupIdText?.trim()?.toString() ?: ""
        // A null id becomes 0, which also stops the load.
        val id = groupIdValue ?: 0

        if (text.isBlank() || id <= 0) return

        val idText = id.toString()
        // onLoading runs and the id text is stored before the fetch, so both happen even when the
        // fetch then fails.
        onLoading.invoke()
        groupIdState.value = idText

        // Any failure of the fetch is captured here rather than thrown; cancellation is rethrown.
        val result = runCatching {
            withContext(Dispatchers.IO, FetchPageSuspend(text, repository))
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }

        if (result.isSuccess) {
            // getOrThrow cannot throw here because isSuccess was checked, but the cast throws
            // outside runCatching if the fetch returns another type.
            val previewGroupId = (result.getOrThrow() as GroupInvitePreview).groupId
            // The route uses the preview's group id, so a group id of 50 gives "g_50". A value
            // of zero or less sends the user to join by text instead.
            if (previewGroupId > 0) {
                val route = "g_" + previewGroupId
                // groupId passes the requested id text rather than the preview's id, so the two
                // values can differ.
                onRouteChanged(
                    navController,
                    groups,
                    viewModelScope,
                    draftState,
                    pendingState,
                    errorState,
                    groupIdState,
                    countState,
                    selectedState,
                    onNavigate,
                    onSelect,
                    repository,
                    resultState,
                    route,
                    groupId = idText
                )
            } else {
                navigateToJoinChannel(navController, text)
            }
        }

        // Success and failure are exclusive, so only a failed fetch reaches this join-by-text
        // call.
        if (result.exceptionOrNull() != null) {
            navigateToJoinChannel(navController, text)
        }
    }
}
