package app.ui.profile

import android.support.v4.media.session.b_2
import app.chat.ChatPreview

// The chat list entry as the group screens read it: its key, the partner of a direct chat (0 for
// any other chat) and whether it is the Saved Messages chat.
internal val ChatPreview.chatId: String get() = id
internal val ChatPreview.peerUserId: Int get() = b_2.w(id) ?: 0
internal val ChatPreview.isSavedMessages: Boolean get() = isFavorites
