/*
 * Carries one archived story's image, creation and expiry times, and expiry flag.
 */
package app.api

data class ArchiveStory(
    val id: Int,
    val image: String,
    val createdAt: String,
    val expiresAt: String,
    val isExpired: Boolean
)
