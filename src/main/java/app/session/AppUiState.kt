package app.session

import app.chat.AppearancePrefs
import app.chat.ChatPreview
import app.chat.ContactAlias
import app.chat.SavedMessengerContact
import app.chat.UserSession

/** UI-wide state. */
data class AppUiState(
    val isLoading: Boolean,
    val session: UserSession?,
    val appearance: AppearancePrefs,
    val authError: String?,
    val authInfo: String?,
    val isSubmitting: Boolean,
    val requiresVerification: Boolean,
    val verificationEmail: String?,
    val conversations: List<ChatPreview>,
    val conversationsLoading: Boolean,
    val conversationsError: String?,
    val isNetworkOnline: Boolean,
    val typingByChat: Map<String, Any>,
    val typingPeersByChat: Map<String, Any>,
    val contactAliases: Map<Int, ContactAlias>,
    val deletedContactIds: Set<Int>,
    val savedContacts: Map<Int, SavedMessengerContact>
) {
    /** Appearance settings under the name ThemedContent reads. */
    val settings: AppearancePrefs get() = appearance
}
