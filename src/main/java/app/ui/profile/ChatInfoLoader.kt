/*
 * Loads a chat's details on the IO dispatcher, caches them and copies the title, public flag,
 * description, username and invite link into Compose state. A chat that is private and lacks join
 * approval with a link then gets extra invite-link requests, and its cached details are marked as
 * invite-checked. runCatching swallows any failure, so state written before the error stays as it
 * is.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupInviteRequestDto
import app.chat.ChatDetailsCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChatInfoLoader(
    private val accountId: Int,
    private val repository: ApiClient,
    private val titleState: MutableState<String>,
    private val verifiedState: MutableState<Boolean>,
    private val descriptionState: MutableState<String>,
    private val usernameState: MutableState<String>,
    private val inviteLinkState: MutableState<String>
) {
    suspend fun load() {
        runCatching {
            val details = withContext(Dispatchers.IO) { repository.getChatDetails(accountId) }
            ChatDetailsCache.putDetails(details)
            val loadedUsername = details.publicUsername
            val loadedIsPublic = details.isPublic
            val loadedInviteLink = details.inviteUrl
            // A blank loaded title keeps the current title instead of clearing it.
            val loadedTitle = details.title
                .takeUnless { it.isBlank() }
                ?: titleState.value
            titleState.value = loadedTitle
            verifiedState.value = loadedIsPublic
            descriptionState.value = details.description
            // A blank username or invite link leaves the previous state value untouched.
            loadedUsername
                .takeUnless { it.isBlank() }
                ?.let { usernameState.value = it }
            loadedInviteLink
                .takeUnless { it.isBlank() }
                ?.let { inviteLinkState.value = it }
            // For example, a public chat returns here, so no further request is made and the cache
            // never gets inviteLinkChecked from this call.
            if (loadedIsPublic || (details.joinApprovalEnabled && !loadedInviteLink.isNullOrBlank())) return
            withContext(Dispatchers.IO) {
                repository.inviteLinks(accountId, GroupInviteRequestDto(details.peerId, create = false))
            }
            // A group invite link is fetched only when the details had neither an invite link nor
            // a username.
            if (loadedInviteLink.isNullOrBlank() && loadedUsername.isNullOrBlank()) {
                val resolved = withContext(Dispatchers.IO) { repository.groupInviteLink(accountId) }
                inviteLinkState.value = resolved
            }
            // Reads the cache again after the requests and uses the state's link when it is not
            // blank, else the cached inviteUrl.
            val currentDetails = ChatDetailsCache.getDetails(accountId)
            currentDetails?.let {
                val resolvedInvite = inviteLinkState.value.takeUnless { link -> link.isBlank() } ?: it.inviteUrl
                ChatDetailsCache.putDetails(
                    it.copy(inviteUrl = resolvedInvite, joinApprovalEnabled = it.joinApprovalEnabled, inviteLinkChecked = true)
                )
            }
        }
    }
}
