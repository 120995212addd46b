package app.session

import me.twin.app.AppViewModel
import me.twin.app.push.TwinPush

internal class ObserveInboxHintsJob(private val model: AppViewModel) {
    suspend fun run() {
        TwinPush.inboxHints.collect { _ ->
            val session = model._uiState.value.session
            // A hint (its push type: top-up, verification, premium) refreshes the signed-in user's
            // list; the refresh shows no loading indicator.
            if (session != null) {
                model.refreshConversations(false)
            }
        }
    }
}
