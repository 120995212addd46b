/*
 * Draws a sticker pack's cover image, cropped to fill its slot inside 3dp padding with rounded
 * corners. It draws nothing when the pack has no cover URL or only a blank one.
 */
package app.ui.chat

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.api.StickerPack
import ui.ModifierExt

// ─── Sticker picker panel: pack cover icon ───────────────────────────────────

private class StickerItemIconLambda(private val pack: StickerPack) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val cover = pack.coverUrl
        // isBlank also treats a whitespace-only URL as missing.
        if (cover != null && !cover.isBlank()) {
            StableCachedMedia(
                url = cover,
                contentDescription = pack.title,
                modifier = ModifierExt.roundedClip(Modifier.fillMaxSize().padding(3.dp), 10f),
                imageSize = 128,
                contentScale = ContentScale.Crop
            )
        }
    }
}
