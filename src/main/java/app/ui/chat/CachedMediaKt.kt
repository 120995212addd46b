/*
 * Shows a remote image through the app's shared Coil loader, with a second overload that blurs it.
 * The main composable first resolves the URL and decides whether it is animated. It then builds a
 * remembered request whose memory key depends on size but whose disk key does not. If a software
 * bitmap for that key is already in memory, it is drawn directly. Otherwise AsyncImage loads it,
 * and its state callbacks drive a dim overlay. Both paths report width divided by height to the
 * optional listener once the size is known.
 */
@file:JvmName("CachedMediaKt")
package app.ui.chat

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.Coil
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import java.util.Locale
import app.media.AvatarUrls

@Composable
public fun StableCachedMedia(
    url: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    imageSize: Int = 1024,
    contentScale: ContentScale = ContentScale.Crop,
    animated: Boolean = false,
    useMemoryCache: Boolean = true,
    listener: ((Float) -> Unit)? = null
): Unit {
    val context: Context = LocalContext.current
    val imageLoader: ImageLoader = Coil.imageLoader(context)
    // The remembered state handler and effect read the latest listener through this, so a new
    // lambda on recomposition is used without rebuilding them.
    val currentListener: State<((Float) -> Unit)?> = rememberUpdatedState(listener)
    // When resolveUrl returns null the raw url is used as is; this is recomputed only when url
    // changes.
    val resolvedUrl: String = remember(url) { AvatarUrls.resolveUrl(url) ?: url }
    // GIFs and links from GIF services are always loaded as animated media
    val isAnimated: Boolean = animated || remember(resolvedUrl) {
        val lower = resolvedUrl.lowercase(Locale.ROOT)
        lower.contains(".gif") || lower.contains("image/gif") || lower.contains("klipy.com") || lower.contains("tenor.com") || lower.contains("giphy.com")
    }
    // Static images get the size appended, so with a key K, sizes 1024 and 512 become "K@1024" and
    // "K@512" and never share a decoded bitmap; animated images are decoded at original size and
    // need no suffix.
    val memoryCacheKey: String = remember(resolvedUrl, imageSize, isAnimated) {
        if (isAnimated) {
            AvatarUrls.cacheKeyOf(resolvedUrl) ?: resolvedUrl
        } else {
            val normalized = AvatarUrls.resolveUrl(resolvedUrl) ?: resolvedUrl
            (AvatarUrls.cacheKeyOf(normalized) ?: normalized) + "@" + imageSize
        }
    }
    // No size here, so every requested size reuses one downloaded file on disk.
    val diskCacheKey: String = remember(resolvedUrl) {
        val normalized = AvatarUrls.resolveUrl(resolvedUrl) ?: resolvedUrl
        AvatarUrls.cacheKeyOf(normalized) ?: normalized
    }
    val request: ImageRequest = remember(resolvedUrl, memoryCacheKey, diskCacheKey, imageSize, isAnimated, useMemoryCache) {
        // The placeholder key lets an already cached entry show while loading; hardware bitmaps
        // are allowed only for static images with memory caching on.
        val builder = ImageRequest.Builder(context).data(resolvedUrl).crossfade(false).memoryCacheKey(memoryCacheKey).diskCacheKey(diskCacheKey).placeholderMemoryCacheKey(memoryCacheKey).memoryCachePolicy(if (useMemoryCache) CachePolicy.ENABLED else CachePolicy.DISABLED).diskCachePolicy(CachePolicy.ENABLED).networkCachePolicy(CachePolicy.ENABLED).allowHardware(useMemoryCache && !isAnimated)
        // Animated media keeps its original dimensions; static images are decoded to imageSize.
        if (isAnimated) builder.size(Size.ORIGINAL) else builder.size(imageSize)
        builder.build()
    }
    // A software bitmap already in the memory cache is drawn at once, without going through the loader
    val instantPainter: BitmapPainter? = remember(memoryCacheKey, isAnimated, useMemoryCache) {
        if (!isAnimated && useMemoryCache) {
            // A null memory cache or a missing entry leaves the painter null and sends drawing to
            // AsyncImage.
            val bitmap = imageLoader.memoryCache?.get(MemoryCache.Key(memoryCacheKey))?.bitmap
            // Hardware bitmaps are passed over here and fall through to the AsyncImage path.
            if (bitmap != null && bitmap.config != Bitmap.Config.HARDWARE) BitmapPainter(bitmap.asImageBitmap()) else null
        } else {
            null
        }
    }
    if ((instantPainter != null)) {
        // Reports the ratio once per key and painter, e.g. 1200×800 gives 1.5; zero sizes report
        // nothing.
        LaunchedEffect(memoryCacheKey, instantPainter) {
            val intrinsic = instantPainter.intrinsicSize
            if (intrinsic.width > 0f && intrinsic.height > 0f) {
                currentListener.value?.invoke(intrinsic.width / intrinsic.height)
            }
        }
        Image(instantPainter, contentDescription, modifier.fillMaxSize(), contentScale = contentScale)
    } else {
        // Both flags reset when the memory key changes, so a new image starts with the overlay
        // shown.
        val placeholderVisible: MutableState<Boolean> = remember(memoryCacheKey) { mutableStateOf(true) }
        val errorVisible: MutableState<Boolean> = remember(memoryCacheKey) { mutableStateOf(false) }
        // Remembered so AsyncImage gets the same callback across recompositions.
        val stateHandler: (AsyncImagePainter.State) -> Unit = remember(placeholderVisible, errorVisible, currentListener, context, resolvedUrl) {
            { state ->
                when (state) {
                    is AsyncImagePainter.State.Loading -> {
                        placeholderVisible.value = true
                        errorVisible.value = false
                    }
                    is AsyncImagePainter.State.Success -> {
                        placeholderVisible.value = false
                        errorVisible.value = false
                        val drawable = state.result.drawable
                        if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                            // Uses the drawable's intrinsic size, e.g. 640×480 gives about 1.33.
                            currentListener.value?.invoke(drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight)
                        }
                    }
                    is AsyncImagePainter.State.Error -> {
                        // A failed load keeps the overlay on through the error flag, and no ratio
                        // is reported.
                        placeholderVisible.value = false
                        errorVisible.value = true
                    }
                    else -> {}
                }
            }
        }
        Box(modifier.fillMaxSize()) {
            // Dim overlay while loading or after a failure
            if (placeholderVisible.value || errorVisible.value) {
                Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.28f)))
            }
            // As the later child of the Box, the image is drawn over the overlay, so the overlay
            // shows only where the image has not painted.
            AsyncImage(
                model = request,
                contentDescription = contentDescription,
                imageLoader = imageLoader,
                modifier = Modifier.fillMaxSize(),
                onState = stateHandler,
                contentScale = contentScale
            )
        }
    }
}

/** The photo, blurred while [composeBlur] (a covered spoiler's). */
@Composable
public fun StableCachedMedia(url: String, contentDescription: String?, modifier: Modifier, imageSize: Int, contentScale: ContentScale, composeBlur: Boolean): Unit =
    StableCachedMedia(url, contentDescription, if (composeBlur) modifier.blur(24.dp) else modifier, imageSize, contentScale)
