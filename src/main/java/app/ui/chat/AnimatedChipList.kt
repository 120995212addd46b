/*
 * Draws a vertical column of tappable chips, one per ChatBotButton, as the content of an
 * animated-visibility block. The button list is read from shared mutable state during composition,
 * so replacing that list recomposes the chips. A tap hands the chosen button to the caller's
 * callback.
 */
package app.ui.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatBotButton
import app.ui.theme.Brand as brandColor

class AnimatedChipList(
    private val maxWidth: Float,
    private val items: MutableState<List<ChatBotButton>>,
    private val selected: Boolean,
    private val onItemClick: (ChatBotButton) -> Unit,
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier
                .padding(top = 6.dp)
                .widthIn(max = maxWidth.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            items.value.forEach { button ->
                val cardModifier = Modifier.Companion.fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(if (selected) 0xFFFFFFFF else 0xFF1E232C))
                    .border(1.dp, brandColor.copy(alpha = 0.45f), RoundedCornerShape(12.dp))
                Box(
                    modifier = cardModifier.clickable { onItemClick(button) }.padding(horizontal = 14.dp, vertical = 10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = button.text,
                        color = brandColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}
