/*
 * Sender identity nested inside a gift; avatarUrl is the only nullable field.
 */
package app.api

data class TwintyProfileGiftSender(
    val id: Int,
    val username: String,
    val fullName: String,
    val avatarUrl: String?,
    val verified: Boolean,
)
