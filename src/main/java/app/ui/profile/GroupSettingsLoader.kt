/*
 * Fetches one group's details and copies them into the caller's Compose states. It also stores the
 * details in ChatDetailsCache and saves three flags to SharedPreferences. The network call runs on
 * the IO dispatcher, and the state writes run on the caller's context. If the fetch throws, no
 * state, cache entry or preference is touched.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ChatDetailsCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun GroupSettingsLoader(
    preferences: android.content.SharedPreferences,
    groupId: Int,
    repository: ApiClient,
    isActiveState: MutableState<Boolean>,
    inviteEnabledState: MutableState<Boolean>,
    groupNameState2: MutableState<String>,
    descriptionState2: MutableState<String>,
    titleState2: MutableState<String>,
    subtitleState2: MutableState<String>,
    ownerState2: MutableState<String>,
    memberCountState2: MutableState<Int>,
    isAdminState2: MutableState<Boolean>,
    canManageState2: MutableState<Boolean>,
    isPublicState2: MutableState<Boolean>,
    joinRequestsState2: MutableState<Boolean>,
    commentsState2: MutableState<Boolean>,
    forumEnabledState: MutableState<Boolean>,
    linkCountState2: MutableState<Int>,
    isVerifiedState: MutableState<Boolean>,
    isVerifiedGreyState: MutableState<Boolean>
) {
    // Any failure, including cancellation, is swallowed
    runCatching {
        // Only this call switches to IO, so the state writes below stay on whatever dispatcher the
        // caller used.
        val details = withContext(Dispatchers.IO) { repository.getChatDetails(groupId) }
        ChatDetailsCache.putDetails(details)
        isActiveState.value = details.isActive
        inviteEnabledState.value = details.inviteEnabled
        // A blank title keeps the name already shown. For example, a current "Team" plus a fetched
        // "" stays "Team".
        groupNameState2.value = if (details.title.isBlank()) groupNameState2.value else details.title
        descriptionState2.value = details.description
        // This runs after the name is resolved, so the title gets the fallback name rather than a
        // possibly blank one.
        titleState2.value = groupNameState2.value
        subtitleState2.value = descriptionState2.value
        ownerState2.value = details.avatarUrl
        memberCountState2.value = details.members
        isAdminState2.value = details.iAmAdmin
        // Creators count as managers even without admin rights. For example, iAmCreator true and
        // iAmAdmin false gives isAdmin false but canManage true.
        canManageState2.value = details.iAmAdmin || details.iAmCreator
        isPublicState2.value = details.isPublic
        joinRequestsState2.value = details.joinRequestsEnabled
        commentsState2.value = details.commentsEnabled
        forumEnabledState.value =  details.forumEnabled
        linkCountState2.value =  details.pendingJoinRequests
        isVerifiedState.value =   details.isVerified
        isVerifiedGreyState.value =  details.isVerifiedGrey
        // Keys are suffixed with the group id, such as "public_42", so each group keeps its own
        // flags. apply() writes asynchronously.
        preferences.edit()
            .putBoolean("public_$groupId", details.isPublic)
            .putBoolean("join_requests_$groupId", details.joinRequestsEnabled)
            .putBoolean("comments_$groupId", details.commentsEnabled)
            .apply()
    }
}
