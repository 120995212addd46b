/*
 * Builds the per-index content lambda for a lazy list, where each row is marked when its entry
 * equals the value in the shared `selectedItem` cell. Each row's click handler is a
 * `SelectItemAction` that is remembered with the item as its key, so a new one is created only
 * when the entry at that index changes. A thin inset divider follows every row.
 */
package app.ui.chats

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgDivider as tgDivider
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

/**
 * Lazy list item content for [items]: title, subtitle and a round check mark
 * when the entry is the one held in [selectedItem]; tapping the row selects it.
 */
fun SelectableListItem(
    items: List<ChatEmptyIntroUpdater>,
    selectedItem: MutableState<ChatEmptyIntroUpdater?>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    val selected = selectedItem.value == item
    val onClick = remember(item) { SelectItemAction(0, item, selectedItem) }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // `weight(1f)` measures this column after the fixed 22 dp circle and gives it all the
        // remaining width, so long text stays inside the column and never pushes the circle past
        // the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title sits on top in the primary text color and medium weight.
            Text(item.title, color = tgText, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            // The subtitle sits below, smaller and in the secondary color.
            Text(item.subtitle, color = tgSecondary, fontSize = 13.sp)
        }
        // The circle is always laid out, whether or not the row is selected. Only its fill
        // changes, between the brand color and the elevated surface color, so rows keep their size
        // when the selection moves.
        Box(
            modifier = Modifier
                .size(22.dp)
                .clip(CircleShape)
                .background(if (selected) brandColor else tgElevated),
            contentAlignment = Alignment.Center,
        ) {
            // Only the selected row shows the check icon.
            if (selected) {
                // A 14 dp icon centered in the 22 dp circle leaves (22 − 14) / 2 = 4 dp on each
                // side. With a null `contentDescription`, the icon carries no accessibility label.
                Icon(
                    Icons.Filled.Check,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(14.dp),
                )
            }
        }
    }
    HorizontalDivider(
        thickness = 0.5.dp,
        color = tgDivider.copy(alpha = 0.4f),
        modifier = Modifier.padding(start = 16.dp),
    )
}
