/*
 * A callable that passes a picked sticker or GIF to onSelect only while enabled is false. Before
 * that it calls onToggle(false, "text") and passes the source message id as an Int, or null if the
 * id is missing.
 */
package app.ui.chat

import app.api.GifItem
import app.api.Sticker
import app.chat.ChatMessage

// kind 0 handles stickers, any other value handles GIFs
class MediaSelectAction(
    private val enabled: Boolean,
    private val source: ChatMessage?,
    private val onToggle: (Boolean, String) -> Unit,
    private val onSelect: (Any, Int?) -> Unit,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        when (kind) {
            0 -> {
                // The cast throws if item is null or is not a Sticker. The GIF branch does the
                // same for GifItem.
                val sticker = item as Sticker
                if (!enabled) {
                    // An id that is not numeric gives null. For example, "42" gives 42 and "abc"
                    // gives null.
                    val replyToMessageId = source?.id?.toIntOrNull()
                    onToggle(false, "text")
                    onSelect(sticker, replyToMessageId)
                }
            }
            else -> {
                val gif = item as GifItem
                if (!enabled) {
                    val replyToMessageId = source?.id?.toIntOrNull()
                    onToggle(false, "text")
                    onSelect(gif, replyToMessageId)
                }
            }
        }
    }
}
