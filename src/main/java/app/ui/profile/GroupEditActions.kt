package app.ui.profile

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupMember
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Back from the group editor: saves a changed title or description first and leaves only once that
 * worked. A verified channel keeps its title, and a blank title is refused.
 */
internal fun saveGroupChanges(
    isVerified: Boolean, context: Context, onBack: () -> Unit, scope: CoroutineScope, isSaving: MutableState<Boolean>,
    originalTitle: MutableState<String>, title: MutableState<String>, isChannel: MutableState<Boolean>,
    about: MutableState<String>, originalAbout: MutableState<String>, groupId: Int, onGroupUpdated: () -> Unit, apiClient: ApiClient,
) {
    val newTitle = title.value.trim()
    val newAbout = about.value.trim()
    val titleChanged = newTitle != originalTitle.value.trim() && !(isChannel.value && isVerified)
    val aboutChanged = newAbout != originalAbout.value.trim()
    if (!titleChanged && !aboutChanged) {
        onBack()
        return
    }
    if (titleChanged && newTitle.isBlank()) {
        Toast.makeText(context, "Введите название", Toast.LENGTH_SHORT).show()
        return
    }
    isSaving.value = true
    scope.launch {
        try {
            withContext(Dispatchers.IO) {
                ApiClient.updateGroup(apiClient, groupId, if (titleChanged) newTitle else null, if (aboutChanged) newAbout else null)
            }
            originalTitle.value = newTitle
            originalAbout.value = newAbout
            onGroupUpdated()
            onBack()
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Не удалось сохранить")
        } finally {
            isSaving.value = false
        }
    }
}

/** Turns channel comments over to the other state; the switch shows the new state at once. */
internal fun toggleComments(
    commentsEnabled: MutableState<Boolean>, preferences: SharedPreferences, groupId: Int, scope: CoroutineScope,
    apiClient: ApiClient, context: Context,
) {
    val old = commentsEnabled.value
    commentsEnabled.value = !old
    scope.launch { CommentsSettingSaver(preferences, groupId, old, context, apiClient, !old, commentsEnabled).save() }
}

/** Turns forum topics over to the other state; a failure puts the switch back. */
internal fun toggleForum(
    forumEnabled: MutableState<Boolean>, scope: CoroutineScope, groupId: Int, onGroupUpdated: () -> Unit,
    context: Context, apiClient: ApiClient,
) {
    val old = forumEnabled.value
    forumEnabled.value = !old
    scope.launch { toggleTopics(groupId, onGroupUpdated, context, old, apiClient, !old, forumEnabled) }
}

/** Opens the ownership sheet when there is someone besides the owner to hand the group to. */
internal fun openTransferOwner(context: Context, groupMembers: MutableState<List<GroupMember>>, showTransferOwner: MutableState<Boolean>) {
    if (groupMembers.value.none { !it.isYou && !it.isCreator }) {
        Toast.makeText(context, "Нет участников, которым можно передать права", Toast.LENGTH_SHORT).show()
    } else {
        showTransferOwner.value = true
    }
}

/** Remembers the public @name saved for the group, beside the type flags SaveGroupSettingsAction keeps. */
internal fun saveGroupLinkSettings(preferences: SharedPreferences, groupId: Int, username: String) {
    preferences.edit().putString("public_username_$groupId", username).apply()
}

/** Reloads the pending request count and the members after the join requests pane. */
internal fun refreshJoinRequests(
    scope: CoroutineScope, apiClient: ApiClient, groupId: Int, joinRequestCount: MutableState<Int>,
    groupMembers: MutableState<List<GroupMember>>,
) {
    scope.launch {
        try {
            val d = withContext(Dispatchers.IO) { apiClient.getGroupDetails(groupId) }
            joinRequestCount.value = d.pendingJoinRequests
            groupMembers.value = d.members
        } catch (_: Exception) {
            // The counter keeps its last value; the next open of the editor loads it again.
        }
    }
}
