/*
 * Describes the comment a reply points to; only its id is required.
 */
package app.api

data class TwintyChannelCommentReply(
    val id: Int,
    val displayName: String = "",
    val username: String = "",
    val snippet: String = "",
    val missing: Boolean = false,
)
