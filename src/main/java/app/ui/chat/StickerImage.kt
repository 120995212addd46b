/*
 * Draws a sticker pack's cover through StableCachedMedia, filling its area with 3 dp of padding
 * and cropped scaling. Nothing is drawn when coverUrl is null or blank.
 */
package app.ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.api.StickerPack

internal class StickerImage(
    val sticker: StickerPack,
) {
    @Composable
    operator fun invoke() {
        val url = sticker.coverUrl
        if (!url.isNullOrBlank()) {
            StableCachedMedia(
                url,
                sticker.title,
                l0.c_2.b(
                    Modifier
                        .fillMaxSize()
                        .padding(3.dp),
                    10,
                ),
                128,
                ContentScale.Crop,
            )
        }
    }
}
