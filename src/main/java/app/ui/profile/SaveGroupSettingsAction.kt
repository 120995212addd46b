/*
 * Acts as a four-argument function that saves group settings. It updates three UI states, stores
 * the public and join-request flags in SharedPreferences, and patches any cached chat details. It
 * then calls onSaved and switches the tab to Main.
 */
package app.ui.profile

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import app.chat.ChatDetailsCache

class SaveGroupSettingsAction(
    private val prefs: SharedPreferences,
    private val groupId: Int,
    private val onSaved: () -> Unit,
    private val publicState: MutableState<Boolean>,
    private val joinRequestsState: MutableState<Boolean>,
    private val inviteUrlState: MutableState<Boolean>,
    private val tabState: MutableState<ScreenTab>
) : (Boolean, Boolean, Boolean, String) -> Unit {
    override operator fun invoke(isPublic: Boolean, joinRequests: Boolean, inviteLinkEnabled: Boolean, inviteUrl: String) {
        publicState.value = isPublic
        joinRequestsState.value = joinRequests
        // inviteUrlState receives the invite-link flag; this flag is not written to prefs.
        inviteUrlState.value = inviteLinkEnabled
        // Keys are suffixed with the group id, for example groupId 42 gives "public_42" and
        // "join_requests_42"; apply writes asynchronously.
        prefs.edit()
            .putBoolean("public_$groupId", isPublic)
            .putBoolean("join_requests_$groupId", joinRequests)
            .apply()
        val details = ChatDetailsCache.getDetails(groupId)
        // Without cached details, only the states and prefs are updated.
        if (details != null) {
            // A blank inviteUrl, such as "" or "  ", keeps the cached link.
            val updatedLink = if (inviteUrl.isBlank()) details.inviteUrl else inviteUrl
            ChatDetailsCache.putDetails(
                details.copy(
                    inviteUrl = updatedLink,
                    inviteLinkEnabled = inviteLinkEnabled,
                    inviteEnabled = isPublic,
                    joinRequestsEnabled = joinRequests
                )
            )
        }
        onSaved()
        tabState.value = ScreenTab.Main
    }
}
