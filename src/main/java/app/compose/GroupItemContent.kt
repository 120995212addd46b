/*
 * Draws one fixed-size tile in a lazy list of chat palettes. The palette image fills the tile, and
 * two short bars at its bottom preview the incoming and outgoing bubble colours. Clicking the tile
 * hands its palette to onClick. Only the tile whose palette is the same instance as selectedGroup
 * gets a brand-coloured border and a brand-coloured dot in its top-right corner.
 */
package app.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.chat.ChatPalette
import app.ui.theme.Brand as brandColor
import app.ui.util.roundedClip

private class GroupItemContent(
    private val groups: List<ChatPalette>,
    private val selectedGroup: ChatPalette?,
    private val onClick: (ChatPalette) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within groups, or the list lookup throws.
        val group = groups[index]
        // Selection compares references, so an equal but distinct palette object is not marked,
        // and a null selectedGroup marks no tile.
        val dense = group === selectedGroup
        val stripG = 16f
        // Uses the same 16 radius as the clip so the border follows the rounded corners.
        val shp = RoundedCornerShape(stripG.dp)
        Box(
            modifier = Modifier.width(78.dp).height(110.dp).roundedClip(stripG)
                .border(if (dense) 2.dp else 0.dp, if (dense) brandColor else Color.Transparent, shp)
                .clickable { onClick(group) }, contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(group.imageRes), contentDescription = group.description,
                modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier.align(Alignment.BottomCenter).padding(6.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(3.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Incoming preview is a left-aligned bar 70% of the column width in one solid
                // colour.
                Box(
                    modifier = Modifier.fillMaxWidth(0.7f).height(10.dp).roundedClip(6f).background(group.bubble.incoming)
                )
                // Outgoing preview is right-aligned, 75% wide and painted as a horizontal gradient
                // across the outgoing colours.
                Box(
                    modifier = Modifier.align(Alignment.End).fillMaxWidth(0.75f).height(10.dp).roundedClip(6f)
                        .background(Brush.horizontalGradient(group.bubble.outgoing))
                )
            }
            // The dot is drawn after the image and the bars, so it sits on top of them.
            if (dense) {
                Box(
                    modifier = Modifier.align(Alignment.TopEnd).padding(6.dp).size(16.dp)
                        .clip(CircleShape).background(brandColor)
                )
            }
        }
    }
}
