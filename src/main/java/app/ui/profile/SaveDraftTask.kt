/*
 * Sends the five group permission flags to the server, then patches the cached chat details so
 * readers of ChatDetailsCache see the new values without another fetch. On failure it calls
 * onFailure and reports the error through ProfileCache. In every case it clears draftUserId if it
 * still holds this userId.
 */
package app.ui.profile

import android.content.Context
import app.api.ApiClient
import app.chat.ChatDetailsCache
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveDraftTask(
    private val chatId: Int,
    private val onFailure: () -> Unit,
    private val context: Context,
    private val userId: String,
    private val apiClient: ApiClient,
    private val flagA: Boolean,
    private val flagB: Boolean,
    private val flagC: Boolean,
    private val flagD: Boolean,
    private val flagE: Boolean,
    private val draftUserId: androidx.compose.runtime.MutableState<String?>
) {
    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.IO) {
                apiClient.setGroupPermissions(
                    chatId = chatId,
                    membersCanEdit = flagA,
                    membersCanAdd = flagB,
                    membersCanPin = flagC,
                    membersCanCall = flagD,
                    inviteEnabled = flagE
                )
            }
            // If no details are cached for this chat, only the server is updated.
            val prev = ChatDetailsCache.getDetails(chatId)
            if (prev != null) {
                // Creators and admins keep every derived right whatever the flags say; other
                // members get each right only from its flag. For example, a non-admin with
                // flagB=false gets canAddMembers=false.
                val adm = prev.iAmAdmin || prev.iAmCreator
                ChatDetailsCache.putDetails(
                    prev.copy(
                        membersCanEdit = flagA,
                        membersCanAdd = flagB,
                        membersCanPin = flagC,
                        membersCanCall = flagD,
                        inviteEnabled = flagE,
                        canEditGroup = prev.iAmCreator || adm || flagA,
                        canAddMembers = prev.iAmCreator || adm || flagB,
                        canPinMessages = prev.iAmCreator || adm || flagC,
                        canInviteByLink = prev.iAmCreator || adm || flagE
                    )
                )
            }
        } catch (e: Exception) {
            // The callback runs before the error message is shown.
            onFailure()
            ProfileCache.showErrorIfOnline(context, e, "Не удалось сохранить")
        } finally {
            // The marker is cleared only if it still matches, so a marker set later for a
            // different user is left intact.
            if (draftUserId.value == userId) draftUserId.value = null
        }
    }
}
