/*
 * Deletes a folder on the IO dispatcher, then strips it from local Compose state: the list, the
 * selection, every map entry's id list and the pending marker.
 */
package app.ui.chats

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ChatFolder
import app.api.MessageException
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun removeAccount(
    context: Context, account: ChatFolder, repository: ApiClient,
    accountsState: MutableState<List<ChatFolder>>,
    selectedState: MutableState<Int?>,
    mapState: MutableState<Map<Any?, List<Int>>>,
    pendingState: MutableState<Int?>,
    loadingState: MutableState<Boolean>,
) {
    try {
        withContext(Dispatchers.IO) { DeleteFolderCall(repository, account)() }
        accountsState.value = accountsState.value.filter { it.id != account.id }
        if (selectedState.value == account.id) selectedState.value = null
        // Example: {k1=[3,5], k2=[3]} with id 3 removed becomes {k1=[5]}; keys left with empty
        // lists are dropped.
        mapState.value = mapState.value.mapValues { p -> p.value.filter { it != account.id } }
            .filterValues { it.isNotEmpty() }
        pendingState.value = null
    } catch (t: Exception) {
        ProfileCache.showErrorIfOnline(context, t, (t as? MessageException)?.message ?: "Не удалось удалить")
    } finally {
        loadingState.value = false
    }
}
