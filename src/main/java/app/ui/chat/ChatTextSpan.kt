/*
 * Data class holding a chat text range, its link kind and its payload.
 */
package app.ui.chat

data class ChatTextSpan(
    val start: Int,
    val end: Int,
    val kind: LinkType,
    val payload: String
)
