package app.session

import me.twin.app.AppViewModel
import me.twin.app.push.TwinPush

internal class ObserveInboxHintsJob(private val model: AppViewModel) {
    suspend fun run() {
        // A hint (its push type: top-up, verification, premium: a service notification) goes to the
        // collector's last case, which refreshes the list and the open service thread.
        TwinPush.inboxHints.collect(AppEventCollector(model, 4))
    }
}
