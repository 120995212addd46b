/*
 * Identifies the user who receives a gifted premium subscription.
 */
package app.api

data class PremiumGiftRecipient(
    val id: Int,
    val username: String,
    val fullName: String,
    val avatarUrl: String?
)
