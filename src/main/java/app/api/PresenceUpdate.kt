/*
 * A ChatEvent subclass carrying one user's online state, presence status, text and avatar details.
 */
package app.api

data class PresenceUpdate(
    val userId: Int,
    val isOnline: Boolean,
    val presenceStatus: String,
    val presenceText: String?,
    val avatarUrl: String?,
    val avatarMasked: Boolean,
) : ChatEvent()
