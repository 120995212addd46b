package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

// Photo drawn inside an album thumbnail's spoiler layer; blurred until revealed.
fun albumThumbSpoilerContent(
    item: String,
    revealed: Boolean,
): @Composable BoxScope.() -> Unit = {
    StableCachedMedia(
        item,
        null,
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.2f)),
        720,
        ContentScale.Crop,
        composeBlur = !revealed,
    )
}
