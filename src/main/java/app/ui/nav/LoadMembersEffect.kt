/*
 * Loads a group's contact ids on the IO dispatcher into membersState. Cancellation is rethrown, so
 * a cancelled effect writes nothing; any other failure stores an empty set.
 */
package app.ui.nav

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadMembersEffect(
    val repository: ApiClient,
    val groupId: Int,
    val membersState: MutableState<Set<Int>>
) {
    suspend fun invoke() {
        val ids = runCatching {
            withContext(Dispatchers.IO) { repository.getContactIds(groupId) }
        }.onFailure { if (it is CancellationException) throw it }.getOrDefault(emptySet())
        membersState.value = ids
    }
}
