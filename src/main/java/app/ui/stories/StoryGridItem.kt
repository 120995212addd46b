/*
 * Draws one cell of a lazy grid of story entries, choosing the tile by the entry's kind: a camera
 * tile, a fixed text-story tile or a media thumbnail. StoryGridItem holds the entry list, the
 * launchers, the click callbacks and a selection set of Long ids that it shares with openCamera.
 * The grid calls invoke with an index into items. Tapping the camera tile goes to openCamera,
 * tapping the text tile calls onItemClick, and tapping a media tile passes its GalleryItem to
 * onVideoClick.
 */
package app.ui.stories

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest

internal class StoryGridItem(
    private val items      : List<StoryItem>,
    private val context    : Context,
    private val cameraLauncher : androidx.activity.result.ActivityResultLauncher<Intent>,
    private val pickLauncher   : androidx.activity.result.ActivityResultLauncher<Intent>,
    private val onItemClick: () -> Unit,
    private val onVideoClick: (GalleryItem) -> Unit,
    private val selection  : MutableState<Set<Long>>,
) {

    /**
     * This is an extension on LazyGridItemScope, so it can only be called inside a lazy grid item;
     * index must lie within items.
     */
    @Composable fun LazyGridItemScope.invoke(index: Int) {
        // An index outside 0 until items.size throws IndexOutOfBoundsException rather than drawing
        // an empty cell.
        val item = items[index]
        // LoadingItem and TextStoryItem are matched by equality and MediaStoryItem by type; an
        // entry that matches none of these branches draws nothing.
        when (item) {
            // Every tile uses aspectRatio(1f), so all cells stay square at whatever width the grid
            // gives them.
            LoadingItem -> Box(
                modifier         = Modifier.aspectRatio(1f).background(subtleColor)
                    .clickable(onClick = { openCamera(context, cameraLauncher, pickLauncher, selection) }),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Outlined.PhotoCamera, "Камера",
                    modifier = Modifier.size(32.dp), tint = Color.White)
            }
            // The text tile holds no data of its own, and its click calls onItemClick without
            // saying which entry was tapped.
            TextStoryItem -> Box(
                modifier         = Modifier.aspectRatio(1f)
                    .background(Brush.linearGradient(listOf(Color(0xFF7EB6E8), Color(0xFF4A90C8))))
                    .clickable(onClick = onItemClick),
                contentAlignment = Alignment.Center,
            ) {
                // The outer padding leaves a 10dp margin before the clip, and the inner padding
                // sits inside the white fill. RoundedCornerShape(50) rounds the corners by half
                // the shorter side, which gives the label pill-shaped ends.
                Box(
                    modifier         = Modifier
                        .padding(10.dp)
                        .clip(RoundedCornerShape(50))
                        .background(Color.White)
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text("👍", fontSize = 12.sp)
                        Text(
                            "Текстовая история",
                            color = Color(0xFF1A1A1A),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                        Text("🔥", fontSize = 12.sp)
                    }
                }
            }
            is MediaStoryItem -> {
                // The lambda captures this entry's GalleryItem, so onVideoClick gets the tapped
                // item for photos as well as videos.
                val clickA: () -> Unit = { onVideoClick(item.item) }
                Box(
                    modifier         = Modifier.aspectRatio(1f).background(accentColor)
                        .clickable(onClick = clickA),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // size(400) limits the decoded bitmap for a thumbnail, and ContentScale.Crop
                    // fills the square by trimming the longer side.
                    AsyncImage(
                        model              = ImageRequest.Builder(context).data(item.item.uri)
                            .crossfade(true).size(400).build(),
                        contentDescription = null,
                        modifier           = Modifier.fillMaxSize(),
                        contentScale       = ContentScale.Crop,
                    )
                    // The duration badge is drawn only for videos and sits over the bottom-end
                    // corner of the image.
                    if (item.item.isVideo) Row(
                        modifier              = Modifier.align(Alignment.BottomEnd).padding(6.dp)
                            .clip(RoundedCornerShape(4.dp)).background(Color.Black.copy(alpha = 0.55f))
                            .padding(horizontal = 5.dp, vertical = 2.dp),
                        horizontalArrangement = Arrangement.spacedBy(3.dp),
                        verticalAlignment     = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Outlined.Videocam, null, Modifier.size(12.dp),
                            tint = Color.White)
                        // Milliseconds are truncated to whole seconds, and a negative duration is
                        // clamped to 0. For example, 125500 ms gives 125 s, shown as "2:05".
                        // Minutes never roll over into hours, so 3725 s shows as "62:05".
                        val s = (item.item.durationMs / 1000).coerceAtLeast(0L)
                        Text("%d:%02d".format(s / 60, s % 60), color = Color.White,
                            fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

/** Camera tile: takes a photo with the camera app, or without one opens the gallery; the picked set is cleared. */
internal fun openCamera(
    context: Context,
    cameraLauncher: androidx.activity.result.ActivityResultLauncher<Intent>,
    pickLauncher: androidx.activity.result.ActivityResultLauncher<Intent>,
    selection: MutableState<Set<Long>>,
) {
    // The selection is cleared before either intent is launched, so the previously picked set is
    // dropped even when only the gallery fallback opens.
    selection.value = emptySet()
    val capture = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
    // A null result from resolveActivity means no activity answers ACTION_IMAGE_CAPTURE. In that
    // case the code opens ACTION_PICK on external images instead, and the result arrives through
    // pickLauncher.
    if (capture.resolveActivity(context.packageManager) != null) cameraLauncher.launch(capture)
    else pickLauncher.launch(Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
}
