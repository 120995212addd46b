/*
 * Immutable result of a channel username check: availability, validity and a message.
 */
package app.api

data class ChannelUsernameCheck(
    val username: String,
    val available: Boolean,
    val valid: Boolean,
    val message: String,
)
