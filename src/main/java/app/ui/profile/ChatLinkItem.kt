/*
 * Pairs a link URL with a message ID; equality and copy come from the data class.
 */
package app.ui.profile

data class ChatLinkItem(val url: String, val messageId: String)
