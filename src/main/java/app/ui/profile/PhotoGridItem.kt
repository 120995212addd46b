/*
 * Builds the shared-media grid. MembersGridBuilder wraps the current media list in one
 * PhotoGridItem and emits one lazy item per index. Each tile draws a square, cropped image and
 * writes its index into selectedIndexState when tapped. Taps go through withClickableNoRipple, so
 * the tiles show no press feedback.
 */
package app.ui.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.foundation.clickable
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.ui.layout.ContentScale
import app.ui.chat.StableCachedMedia

/** Один квадрат медиа (lazy tile) */
private class PhotoGridItem(
    private val items: List<SharedMediaItem>,
    private val selectedIndexState: MutableState<Int?>,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // The index comes from items(media.value.size), which is built alongside this list, so it
        // falls within this list's range.
        val item = items[index]
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .withClickableNoRipple {
                    selectedIndexState.value = index
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // Crop fills the square cell set by aspectRatio(1f), cutting off whatever overflows
            // the shorter side.
            StableCachedMedia(
                url = item.url,
                contentDescription = "Фото",
                modifier = Modifier.fillMaxSize(),
                imageSize = 480,
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/** The shared-media grid's cells: one [PhotoGridItem] per loaded item; a tap opens the viewer at its index. */
internal fun MembersGridBuilder(
    media: MutableState<List<SharedMediaItem>>,
    selectedIndexState: MutableState<Int?>,
    hasLoaded: MutableState<Boolean>,
    kind: Int,
): androidx.compose.foundation.lazy.grid.LazyGridScope.() -> Unit = {
    val cells = PhotoGridItem(media.value, selectedIndexState)
    items(media.value.size) { index -> with(cells) { invoke(index) } }
}

/** A click without the ripple, as the shared-media tiles take it. */
internal fun Modifier.withClickableNoRipple(onClick: () -> Unit): Modifier = composed {
    // remember inside composed keeps one interaction source per tile across recompositions. The
    // null indication is what drops the ripple.
    clickable(remember { androidx.compose.foundation.interaction.MutableInteractionSource() }, null, onClick = onClick)
}
