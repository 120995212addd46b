/*
 * Describes one contact for the messenger UI: display name, optional phone, subtitle, avatar URL
 * or fallback colour, and presence and badge flags. It also holds nullable user and chat ids that
 * default to null.
 */
package app.chat

import androidx.compose.ui.graphics.Color

internal data class MessengerContact(
    val id: String,
    val name: String,
    val phone: String?,
    val subtitle: String,
    val onTwinty: Boolean,
    val twintyUserId: Int? = null,
    val chatId: String? = null,
    val avatarUrl: String? = null,
    val avatarColor: Color,
    val isOnline: Boolean = false,
    val isBot: Boolean = false,
    val isVerified: Boolean = false,
    val isPremium: Boolean = false,
) {
    /** [twintyUserId] under the name the chat list filter reads. */
    val serviceUserId: Int? get() = twintyUserId
}
