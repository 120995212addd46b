/*
 * Adds users to a group, then refreshes the group state the screen shares. addMembers sends the
 * request off the main thread. On success it shows a toast, starts a reload through
 * launchGroupLoad with the shared state holders, runs onDone and moves the sheet to
 * SheetMode.Info.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.chat.ProfileCache.showErrorIfOnline

internal class AddMembersLambda(
    private val context: Context,
    private val onDone: () -> Unit,
    private val repository: ApiClient,
    private val groupId: Int,
    private val userIds: List<Int>,
    private val scope: CoroutineScope,
    private val canEdit: Boolean,
    private val notify: Boolean,
    private val silent: Boolean,
    private val selection: MutableState<List<GroupMember>?>,
    private val status: MutableState<String?>,
    private val members: MutableState<List<GroupMember>?>,
    private val mode: MutableState<Boolean>,
    private val chatState: MutableState<SheetMode>,
) {
    suspend fun addMembers() {
        try {
            // Only the request moves to Dispatchers.IO, so the toast and state writes after it run
            // on the caller's thread, which must be able to show a Toast.
            withContext(Dispatchers.IO) {
                repository.addGroupMembers(groupId, userIds)
            }
            Toast.makeText(context, "Участники добавлены", Toast.LENGTH_SHORT).show()
            launchGroupLoad(
                scope,
                canEdit,
                groupId,
                notify,
                silent,
                selection,
                repository,
                status,
                members,
                mode
            )
            onDone()
            chatState.value = SheetMode.Info
        } catch (e: Exception) {
            // If the request fails, the toast, reload, onDone and sheet switch are all skipped.
            showErrorIfOnline(context, e, "Ошибка")
        }
    }
}
