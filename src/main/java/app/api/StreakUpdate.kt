/*
 * A ChatEvent subclass carrying a chat's streak and series invite status for a partner.
 */
package app.api

data class StreakUpdate(
    val chatId: String,
    val partnerId: Int,
    val streak: Streak,
    val inviteStatus: SeriesInviteStatus,
) : ChatEvent()
