/*
 * Holds one saved contact's id, names, avatar and manual-add flag.
 */
package app.chat

data class SavedMessengerContact(
    val userId: Int,
    val name: String,
    val username: String,
    val avatarUrl: String?,
    val avatarColorArgb: Int,
    val addedManually: Boolean
)
