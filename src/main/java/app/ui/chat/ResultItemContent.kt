/*
 * Renders one poll option as a row in a lazy list, showing its text and its vote tally. Tapping a
 * row writes that option into the shared selection state, which the caller can observe. The row's
 * own look does not change with the selection.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatPoll
import app.ui.theme.ThemeColors

class ResultItemContent(
    private val items: List<ChatPoll>,
    private val backgroundColor: Color,
    private val selectedState: MutableState<ChatPoll?>,
    private val palette: ThemeColors,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, otherwise this throws, so the lazy list has to be sized
        // from the same list.
        val option = items[index]
        val cardModifier = Modifier.Companion.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(backgroundColor)

        // Remembered per composition slot, so the same interaction source survives recompositions
        // of this row.
        val pressedSource = remember { MutableInteractionSource() }

        Row(
            modifier = cardModifier
                .clickable(interactionSource = pressedSource, indication = null) { selectedState.value = option }
                .padding(horizontal = 14.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = option.text,
                modifier = Modifier.Companion.weight(1f),
                color = palette.text,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = "${option.votesCount} · ${option.percent}%",
                color = palette.primaryColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
