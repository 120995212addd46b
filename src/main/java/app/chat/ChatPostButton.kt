/*
 * Chat post button with an optional url, username or userId target, plus click counters.
 */
package app.chat

data class ChatPostButton(
    val id: String,
    val type: String,
    val text: String,
    val url: String? = null,
    val username: String? = null,
    val userId: Int? = null,
    val clickCount: Int = 0,
    val uniqueClickers: Int = 0
)
