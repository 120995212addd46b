/*
 * Shows an emoji as centered text or as an animated image loaded through a shared Coil image
 * loader, and warms that loader ahead of time. The private renderer builds one request per emoji
 * and keeps drawing the text until the painter reports success, then draws the image instead. The
 * two public composables differ only in sizing: a fixed square box or filling the parent.
 * Prefetching is guarded by a shared ready flag, so only the first call issues requests for every
 * listed code on the IO dispatcher.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
private fun AnimatedEmojiGif(
    emoji: String,
    textSize: Float,
    modifier: Modifier = Modifier,
    animated: Boolean = true,
) {
    val context = LocalContext.current
    // With no keys, the loader fetched in the first composition is kept for this composable's
    // lifetime.
    val imageLoader = remember {
        EmojiImageLoader.getImageLoader(context)
    }

    // With animation off, no request is built or loaded.
    if (!animated) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = emoji,
                fontSize = textSize.sp,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
        return
    }

    // Keyed on the emoji, so the request is rebuilt only when the emoji changes and not on every
    // recomposition.
    val request = remember(emoji) {
        EmojiImageLoader.createGifRequest(context, emoji)
    }
    val painter = rememberAsyncImagePainter(request, imageLoader)
    // Reading the state here makes the box recompose when loading moves on to Success or Error.
    val painterState = painter.state

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // Plain text is shown until the animated image has loaded
        val isSuccess = painterState is AsyncImagePainter.State.Success
        // This also covers Error, so a failed load leaves the text in place for good.
        if (!isSuccess) {
            Text(
                text = emoji,
                fontSize = textSize.sp,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }

        if (isSuccess) {
            // The image fills the caller's box and is scaled with its aspect ratio kept.
            Image(
                painter = painter,
                contentDescription = emoji,
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

@Composable
@JvmName("AnimatedEmojiImage_942rkJo")
fun AnimatedEmojiImage(
    emoji: String,
    modifier: Modifier = Modifier,
    size: Dp = 34.dp,
    textSize: Float = 26f,
) {
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center,
    ) {
        AnimatedEmojiGif(
            emoji = emoji,
            textSize = textSize,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

@Composable
fun AnimatedEmojiImageFill(
    emoji: String,
    modifier: Modifier = Modifier,
    textSize: Float = 16f,
) {
    AnimatedEmojiGif(
        emoji = emoji,
        textSize = textSize,
        modifier = modifier.fillMaxSize(),
    )
}

@Composable
fun PrefetchAnimatedEmojis() {
    val context = LocalContext.current
    // The Unit key starts the preload once when this enters composition; leaving composition
    // cancels it.
    LaunchedEffect(Unit) {
        preloadEmojis(context)
    }
}

// Preloads the emoji images once per process; failures are ignored
suspend fun preloadEmojis(context: Context) {
    runCatching {
        // runCatching is inline, so this return leaves preloadEmojis itself.
        if (EmojiImageLoader.isReady) return
        // The flag is set before any request runs, so later calls return early even if the loop
        // below throws partway through.
        EmojiImageLoader.isReady = true

        val appContext = context.applicationContext
        val imageLoader = EmojiImageLoader.getImageLoader(appContext)
        withContext(Dispatchers.IO) {
            EmojiCodes.all.forEach { code ->
                val gifRequest = EmojiImageLoader.createGifRequest(appContext, code)
                // execute suspends until each request completes, so the codes load one after
                // another, with four requests for each code.
                imageLoader.execute(gifRequest)

                val requestHuawei = EmojiImageLoader.createDrawableRequestHuawei(appContext, code)
                imageLoader.execute(requestHuawei)

                val requestGoogle = EmojiImageLoader.createDrawableRequestGoogle(appContext, code)
                imageLoader.execute(requestGoogle)

                val requestSamsung = EmojiImageLoader.createDrawableRequestSamsung(appContext, code)
                imageLoader.execute(requestSamsung)
            }
        }
    }
}
