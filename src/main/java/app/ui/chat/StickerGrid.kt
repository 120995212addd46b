package app.ui.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/** Click on one grid item: hands the item to the callback. */
class GridItemAction<T>(private val onItemClick: (T) -> Unit, private val item: T, private val kind: Int) : () -> Unit {
    override fun invoke() = onItemClick(item)
}

/** A sticker's picture in a grid cell, without a frame. */
@Composable
fun showStickerThumbPlain(imageUrl: String, onClick: () -> Unit) {
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = Modifier.aspectRatio(1f).padding(4.dp).clickable(onClick = onClick),
    )
}
