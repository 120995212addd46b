package app.session

import me.twin.app.AppViewModel

/** Function reference to refreshConversations(). */
private class RefreshConversationsRef(private val viewModel: AppViewModel) {
    /**
     * Returns whatever refreshConversations returns, passed back unchanged.
     */
    operator fun invoke() = viewModel.refreshConversations()
}
