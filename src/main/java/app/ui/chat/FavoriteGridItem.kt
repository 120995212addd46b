/*
 * Renders one square cell of a lazy GIF grid, picked by index from items. The cell has a full-size
 * tap area that opens the GIF and a round star button in the top-right corner that toggles it as a
 * favorite. Favorite state is read from favoriteIds. Both taps are handed to ActionRunner with the
 * matching callback and the item, so the cell never changes favoriteIds itself.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.api.GifItem
import app.ui.theme.ThemeColors
import app.util.roundedCorners

/**
 * Creates a grid item for a GIF with a favorite toggle.
 */
class FavoriteGridItem(
    private val items: List<GifItem>,
    private val favoriteIds: Set<String>,
    private val colors: ThemeColors,
    private val onOpen: (GifItem) -> Unit,
    private val onFavorite: (GifItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val item = items[index]
        val url = item.url
        // Favorites are matched by the GIF's url, so favoriteIds must hold urls for the star to
        // show as saved.
        val isSaved = favoriteIds.contains(url)
        Box(
            modifier = Modifier.aspectRatio(1f).roundedCorners(10)
                .background(colors.background),
            contentAlignment = Alignment.TopStart,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(onClick = ActionRunner(onOpen, item, 0)::invoke),
                contentAlignment = Alignment.TopStart,
            ) {
                // Shows previewUrl when it is not blank and falls back to the full url. A blank
                // title becomes "GIF", so the media always gets a non-blank label.
                StableCachedMedia(
                    if (item.previewUrl.isBlank()) url else item.previewUrl,
                    if (item.title.isBlank()) "GIF" else item.title,
                    Modifier.fillMaxSize(),
                    256,
                    ContentScale.Crop,
                    true,
                )
            }
            // This box is declared after the tap area, so it is drawn on top and receives taps in
            // that corner first. A saved item gets an amber fill with a white filled star; an
            // unsaved one gets translucent black with an amber outlined star.
            Box(
                modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(28.dp).clip(CircleShape).background(
                    color = if (isSaved) Color(0xFFFBBF24).copy(alpha = 0.95f) else Color.Black.copy(alpha = 0.45f)
                ).clickable(onClick = ActionRunner(onFavorite, item, 1)::invoke),
                contentAlignment = Alignment.Center,
            ) {
                // The description switches between a remove-from-favorites and an add-to-favorites
                // label, so screen readers announce what a tap will do.
                Icon(
                    imageVector = if (isSaved) Icons.Default.Star else Icons.Outlined.Star,
                    contentDescription = if (isSaved) "Убрать из избранного" else "В избранное",
                    modifier = Modifier.size(16.dp),
                    tint = if (isSaved) Color.White else Color(0xFFFBBF24),
                )
            }
        }
    }

}
