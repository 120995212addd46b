/*
 * Draws one row of a lazy album list, with the album title on the left and its item count on the
 * right when that count is positive. The row is highlighted when the album id equals selectedId. A
 * click hands the album, the shared mutable states, the scope and the context to StoryItemClick,
 * and the row itself writes none of those states.
 */
package app.ui.stories

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyItemScope.StoryListItem(
    index: Int,
    albums: List<GalleryAlbum>,
    scope: CoroutineScope,
    context: Context,
    selectedId: MutableState<String>,
    isLoading: MutableState<Boolean>,
    pageIndex: MutableState<Int>,
    errorState: MutableState<Boolean>,
    stories: MutableState<List<StoryTrayItem>>,
    trays: MutableState<List<StoryTrayItem>>
) {
    // index must lie within albums, or this throws IndexOutOfBoundsException.
    val album = albums[index]
    // Reading selectedId here ties the highlight to that state, so the row recomposes when the
    // selection changes.
    val selected = album.id == selectedId.value
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                StoryItemClick(
                    album,
                    selectedId,
                    isLoading,
                    scope,
                    pageIndex,
                    errorState,
                    context,
                    stories,
                    trays
                )
            }
            .background(if (selected) Color.White.copy(alpha = 0.08f) else Color.Transparent)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all width left after the count, and a long title is cut to
        // one line with an ellipsis.
        Text(
            text = album.title,
            color = if (selected) Color(0xFF3897F0) else Color.White,
            fontSize = 16.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // A count of zero or below shows no number; for example, 0 hides it while 5 shows "5".
        if (album.count > 0) {
            Text(text = album.count.toString(), color = StoryCreatePicker.DEFAULT_FLAG, fontSize = 14.sp)
        }
    }
}
