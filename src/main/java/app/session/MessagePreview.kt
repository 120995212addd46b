package app.session

import app.api.AvatarUrls

/**
 * The list preview of a conversation's last message. The app holds no end-to-end cipher or key
 * (the server sends previews as text), so "decrypting" a preview leaves its text, trimmed.
 */
object MessagePreview {
    @JvmStatic
    fun decrypt(text: String): String = text.trim()
}

/** Whether [text] still carries the [marker] of a message the app could not read; an empty marker marks nothing. */
fun containsEncryptedMarker(marker: String, text: String): Boolean = marker.isNotEmpty() && text.contains(marker)

/** A conversation's avatar as an absolute URL, or null without one. */
fun resolveAvatarUrl(avatar: String): String? = AvatarUrls.resolve(avatar)
