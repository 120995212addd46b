/*
 * Groups photo messages under one album id as a single chat item, named by the first non-blank
 * message text, otherwise empty.
 */
package app.ui.chat

import app.chat.ChatMessage

data class Album(
    val albumId: String,
    val photos: List<ChatMessage>
) : ChatItem {
    override val key: String get() = "album-$albumId"
    fun firstPhoto(): ChatMessage? = photos.firstOrNull()
    fun name(): String = photos.firstOrNull { it.text.isNotBlank() }?.text.orEmpty()
    val isCoverVideo: Boolean get() = photos.lastOrNull()?.isMine == true
}
