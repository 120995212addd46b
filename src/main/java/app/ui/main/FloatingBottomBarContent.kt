/*
 * Lays out the floating bottom bar as one evenly spaced row, with a FloatingTabItem for each entry
 * of items and equal widths from weight(1f). A tab counts as selected when its index equals
 * selectedIndex, and clicks report the tab's index through onItemClick.
 */
package app.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun FloatingBottomBarContent(
  items: List<TabItem>,
  selectedIndex: Int,
  accentIndex: Int,
  accentValue: Int,
  highlightIndex: Int,
  highlightValue: Int,
  label: String,
  subLabel: String,
  onItemClick: (Int) -> Unit
) {
  Row(
    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 7.dp),
    horizontalArrangement = Arrangement.SpaceEvenly,
    verticalAlignment = Alignment.CenterVertically
  ) {
    items.forEachIndexed { index, item ->
      val isSelected = selectedIndex == index

      // The first matching branch wins. With accentIndex 2, highlightIndex 2, accentValue 5 and
      // highlightValue 9, tab 2 shows 5, and tabs matching neither index show 0.
      val num =
        when (index) {
          accentIndex -> accentValue
          highlightIndex -> highlightValue
          else -> 0
        }

      FloatingTabItem(
        item = item,
        selected = isSelected,
        badge = num,
        avatarUrl = label,
        avatarName = subLabel,
        onClick = { onItemClick(index) },
        modifier = Modifier.weight(1f)
      )
    }
  }
}
