/*
 * One emoji's reaction count and whether the current user reacted.
 */
package app.chat

internal data class MessageReaction(
    val emoji: String,
    val count: Int,
    val reactedByMe: Boolean,
)
