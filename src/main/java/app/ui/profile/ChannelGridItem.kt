/*
 * Draws one cell of a lazy grid of stories as a tappable card whose look follows a shared
 * selection set. The composable looks up the story at index i and checks whether its id is in
 * selectedIds; that result picks the border and the check badge. Taps go to
 * ChannelGridItemActions.toggle with the same selectedIds and pendingState that the caller owns,
 * so the cell recomposes when those states change.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ArchiveStory
import app.ui.modifier.roundedCorners
import app.ui.theme.Brand as brandColor
import app.util.StringUtils
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * Both MutableState fields are owned by the caller and may be shared by every cell of the grid.
 */
class ChannelGridItem(
    private val items: List<ArchiveStory>,
    private val context: Context,
    private val selectedIds: MutableState<Set<String>>,
    private val pendingState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        // i must be a valid index into items, or this throws IndexOutOfBoundsException.
        val story = items[i]
        // Reading selectedIds.value inside the composable makes this cell recompose whenever the
        // selected set is replaced.
        val isSelected = selectedIds.value.contains(story.id)
        // Width to height is 0.72, so a 100dp-wide cell is about 139dp tall; an unselected cell
        // gets a 0dp transparent border with the same 12dp corner shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.72f)
                .roundedCorners(12f)
                .border(
                    width = if (isSelected) 2.dp else 0.dp,
                    color = if (isSelected) brandColor else Color.Transparent,
                    shape = RoundedCornerShape(12.dp)
                ).clickable {
                // Passes both shared states so the toggle can update selection and the pending
                // flag that this cell reads.
                ChannelGridItemActions.toggle(context, story, pendingState, selectedIds)
            }
        ) {
            // Crop fills the whole card at any image ratio and cuts off what overflows.
            AsyncImage(
                model = ImageRequest.Builder(context).data(story.imageUrl).crossfade(true).build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Caption strip along the bottom edge; the 45% black backing keeps the white text
            // readable over any image.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.45f))
                    .padding(horizontal = 6.dp, vertical = 4.dp)
            ) {
                // A blank label falls back to "История".
                val dateLabel = StringUtils.dateLabel(story.createdAt)
                // A label "X" on an archived story gives "X · архив"; a blank label on an archived
                // story gives "История · архив".
                val archivePart = if (story.isArchived) " · архив" else ""
                val dateText =
                    (if (dateLabel.isNotBlank()) dateLabel else "История") + archivePart
                // Limited to one line, with an ellipsis if the text is too long.
                Text(
                    text = dateText,
                    color = Color.White,
                    fontSize = 10.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The check badge appears only on selected cells.
            if (isSelected) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp)
                        .size(22.dp)
                        .clip(CircleShape)
                        .background(brandColor),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}
