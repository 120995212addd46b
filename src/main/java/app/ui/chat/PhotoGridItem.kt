/*
 * Draws one sticker pack as a card in a lazy grid, choosing the pack by the cell index from the
 * list it was given. A tap anywhere on the card passes that pack to the click handler. The card
 * shows a cover image or a placeholder of the same size, then a title, then a status line. A round
 * add badge sits over the cover only while the pack is not installed.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.StickerPack
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor
import util.ModifierExt

class PhotoGridItem(
    private val colors: ThemeColors,
    private val onItemClick: (StickerPack) -> Unit,
    private val items: List<StickerPack>,
) : @Composable (LazyGridItemScope.(Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within the items list, or the list lookup throws.
        val pack = items[index]
        val cardBackground = ModifierExt.roundedCard(14, Modifier).background(colors.background)
        // Clickable comes before padding, so the tap target covers the 10dp padding band. The
        // rounded background is applied first and fills the whole card.
        val cardModifier = cardBackground.clickable { onItemClick(pack) }.padding(10.dp)
        Column(
            modifier = cardModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                val coverUrl = pack.coverUrl
                val title = pack.title
                // A null, empty or whitespace-only cover URL takes the else branch. The
                // placeholder there keeps the same 72dp rounded box, so cards with and without a
                // cover line up.
                if (coverUrl != null && !coverUrl.isBlank()) {
                    StableCachedMedia(
                        source = coverUrl,
                        contentDescription = title,
                        modifier = ModifierExt.roundedClip(Modifier.size(72.dp), 12),
                        maxEdge = 200,
                        contentScale = ContentScale.Fit,
                    )
                } else {
                    Box(
                        modifier = ModifierExt.roundedClip(Modifier.size(72.dp), 12)
                            .background(colors.background),
                    )
                }
                // Inside a Box whose default alignment is TopStart, this badge is pinned to the
                // bottom-end corner. It therefore overlaps the corner of the 72dp cover.
                if (!pack.installed) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .size(18.dp)
                            .clip(CircleShape)
                            .background(brandColor),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.Add,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = Color.White,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // A blank title falls back to "Набор" in the visible text only. The image description
            // above uses the raw title.
            val title = if (pack.title.isBlank()) "Набор" else pack.title
            Text(
                text = title,
                color = colors.titleColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // An installed pack shows "Добавлен" in the brand color. Otherwise the line shows the
            // count in the subtitle color, so 24 stickers reads "24 шт.".
            Text(
                text = if (pack.installed) "Добавлен" else "${pack.stickerCount} шт.",
                color = if (pack.installed) brandColor else colors.subtitleColor,
                fontSize = 11.sp,
            )
        }
    }
}
