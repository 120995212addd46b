package app.session

import app.chat.ChatPreview
import app.chat.UserSession
import me.twin.app.AppViewModel

/**
 * What a session's start (AppEventCollector's applySession) reads from the device before the server's list: the
 * account's contacts and the names given to them (contactAliasStore). ConversationsLoader, the first commit's fuller
 * form (the saved chat list, avatar frames, stickers, group details and stories from disk), is out of the build, so
 * the list starts empty until the server's comes.
 */
internal fun loadConversations(viewModel: AppViewModel, session: UserSession): List<ChatPreview> {
    val snapshot = viewModel.contactAliasStore.load(session.userId)
    viewModel.contactAliases = snapshot.aliases
    viewModel.deletedContactIds = snapshot.deletedIds
    viewModel.savedContacts = snapshot.savedContacts
    return emptyList()
}
