/*
 * Composable that shows a compact quote of a replied-to message: a thin accent bar, then the
 * author name above a one-line preview. The preview uses the snippet after
 * SpoilerTextParser.stripSpoilers. If that is blank, it falls back to a media label, and a missing
 * reply shows an unavailable-message text.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatMessageReply

@Composable
fun ReplyQuoteChip(applyModifier: Boolean, modifier: Modifier, accentColor: Color, authorName: String, textColor: Color, reply: ChatMessageReply, subtitleColor: Color) {
    // The IntrinsicSize.Min height lets the bar's fillMaxHeight match the text column instead of
    // taking all the available height.
    Row(
        // The caller's modifier is only applied when requested
        modifier = Modifier.height(IntrinsicSize.Min).then(if (applyModifier) modifier else Modifier).padding(horizontal = 4.dp, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The accent bar is 2 dp wide, inset 1 dp at top and bottom, with rounded ends.
        Box(Modifier.padding(vertical = 1.dp).width(2.dp).fillMaxHeight().clip(RoundedCornerShape(1.dp)).background(accentColor))
        Spacer(Modifier.width(6.dp))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = authorName, color = textColor, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis, lineHeight = 14.sp)
            // A missing reply takes priority over any snippet or media flags.
            val previewText = when {
                reply.missing -> "Сообщение недоступно"
                else -> {
                    // Trimming after stripping means a snippet left with only whitespace counts as
                    // blank and falls through to the media labels.
                    val clean = SpoilerTextParser.stripSpoilers(reply.snippet).trim().toString()
                    when {
                        clean.isNotBlank() -> clean
                        // Media flags are checked in a fixed order, so a reply flagged as both
                        // voice and image is labelled as voice. With no flag set, the generic
                        // message label is used.
                        reply.hasVideoNote -> "Видеокружок"
                        reply.hasVoice -> "Голосовое"
                        reply.hasSticker -> "Стикер"
                        reply.hasImage -> "Фото"
                        else -> "Сообщение"
                    }
                }
            }
            Text(text = previewText, color = subtitleColor, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, lineHeight = 14.sp)
        }
    }
}
