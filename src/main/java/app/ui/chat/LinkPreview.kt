/*
 * Holds the data shown for a link preview in chat.
 */
package app.ui.chat

data class LinkPreview(
    val url: String,
    val title: String,
    val description: String,
    val imageUrl: String?,
    val siteName: String,
    val circularImage: Boolean
)
