/*
 * Fills its parent Box with a StableCachedMedia image, passing on the URL, scaling, spoiler flag
 * and click callback unchanged. The requested image size is fixed at 720 pixels whatever the
 * layer's on-screen size.
 */
package app.ui.chat

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

class StableChatPhotoLayer(
    private val imageUrl: String,
    private val contentScale: ContentScale,
    private val spoilerHidden: Boolean,
    private val onClick: (Any?) -> Unit
) {
    @Composable
    operator fun BoxScope.invoke() {
        StableCachedMedia(
            imageUrl = imageUrl,
            contentDescription = "Фото",
            modifier = Modifier.fillMaxSize(),
            imageSizePx = 720,
            contentScale = contentScale,
            spoilerHidden = spoilerHidden,
            onClick = onClick
        )
    }
}
