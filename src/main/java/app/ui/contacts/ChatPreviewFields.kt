package app.ui.contacts

import app.chat.ChatPreview

// The contact list's names for ChatPreview's fields.
internal val ChatPreview.isSavedMessages: Boolean get() = isFavorites
internal val ChatPreview.isBot: Boolean get() = isService
internal val ChatPreview.peerUsername: String get() = handle

/** Chat previews carry no phone number. */
internal val ChatPreview.peerPhone: String get() = ""
