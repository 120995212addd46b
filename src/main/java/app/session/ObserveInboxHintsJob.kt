package app.session

import me.twin.app.AppViewModel
import me.twin.app.push.TwinPush

internal class ObserveInboxHintsJob(private val model: AppViewModel) {
    suspend fun run() {
        TwinPush.inboxHints.collect { userId ->
            val session = model._uiState.value.session
            // Hints for another user, or with no session, are ignored; the refresh shows no
            // loading indicator.
            if (session != null && session.id == userId) {
                model.refreshConversations(showLoading = false)
            }
        }
    }
}
