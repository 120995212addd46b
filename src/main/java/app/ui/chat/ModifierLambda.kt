/*
 * Supplies filters, list keys, lowercase usernames and circular clipping for chat, mention, poll,
 * sticker and camera UI. Each branch casts its argument to the type it expects and derives the
 * result from that value.
 */
package app.ui.chat

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.GraphicsLayerScope
import android.widget.FrameLayout

// Small chat screen callbacks sharing one class; [kind] selects the callback.
class ModifierLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return !(p1 as app.chat.ChatPreview).isService
            // False only for a channel where canSend and isGroupCreator are both false. Every
            // non-channel chat passes.
            1 -> return !(p1 as app.chat.ChatPreview).isChannel || (p1 as app.chat.ChatPreview).canSend || (p1 as app.chat.ChatPreview).isGroupCreator
            2 -> return (p1 as app.chat.ChatPreview).id
            // Joins both ids into one key, e.g. chatId 5 and messageId 12 give "5:12".
            3 -> return (p1 as app.api.HashtagSearchHit).let { h -> "${h.chatId}:${h.messageId}" }
            4 -> return !(p1 as MentionCandidate).username.isBlank()
            5 -> return (p1 as MentionCandidate).username.lowercase()
            6 -> return (p1 as MentionCandidate).username.lowercase()
            7 -> return (p1 as app.chat.ChatPoll).id
            8 -> return (p1 as app.chat.ChatPollVoter).userId
            9 -> return Unit
            10 -> return Unit
            11 -> return (p1 as app.api.Sticker).id
            12 -> return (p1 as app.api.TwintyGifItem).url
            13 -> return (p1 as app.api.StickerPack).id
            14 -> return (p1 as app.api.Sticker).id
            15 -> return (p1 as GraphicsLayerScope).run { clip = true; shape = CircleShape }
            16 -> return (p1 as GraphicsLayerScope).run { clip = true; shape = CircleShape }
            else -> {
                val v = p1 as FrameLayout
                v.clipToOutline = true
                // Clipping is flagged at once, but the outline is refreshed only after the view
                // has a nonzero size.
                if (v.width > 0 && v.height > 0) v.invalidateOutline()
                (v.getChildAt(0) as? androidx.camera.view.PreviewView)?.apply {
                    clipToOutline = true
                    if (width > 0) invalidateOutline()
                }
                return Unit
            }
        }
    }
}
