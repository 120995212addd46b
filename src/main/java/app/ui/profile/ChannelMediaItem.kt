/*
 * Plain value holding one media entry's message id, URL and time string.
 */
package app.ui.profile

data class ChannelMediaItem(val messageId: String, val url: String, val time: String)
