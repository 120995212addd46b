/*
 * Holds one channel link's url, message id and date, all as strings.
 */
package app.ui.profile

data class ChannelLinkItem(
    val url: String,
    val messageId: String,
    val date: String
)
