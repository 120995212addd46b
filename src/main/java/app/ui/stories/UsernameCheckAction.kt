/*
 * Renders a story image across the box constraints, then lays out the story's GIF stickers on top.
 * The image address depends on activeState: a direct file-endpoint URL while active, otherwise the
 * plain full URL. The request shares a normalized key for the memory and disk caches and attaches
 * session headers only under the conditions stated inside. The caller's loadingState is cleared
 * once the image succeeds or fails. Each GIF entity becomes a 128dp tile centred on its relative
 * coordinates.
 */
package app.ui.stories

import androidx.compose.foundation.layout.padding
import app.api.AvatarUrls
import session.SessionStore

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import app.api.TwintyFeedStory
import kotlin.math.roundToInt

@Composable
fun BoxWithConstraintsScope.UsernameCheckAction(story: TwintyFeedStory, activeState: MutableState<Boolean>, context: Context, loadingState: MutableState<Boolean>, density: Density) {
    // Pixel bounds of the enclosing box, used below to turn relative sticker coordinates into
    // offsets.
    val widthPx = constraints.maxWidth.toFloat()
    val heightPx = constraints.maxHeight.toFloat()
    val fileRef = story.image
    val fileUrl = remember(fileRef) { AvatarUrls.fullUrl(fileRef).orEmpty() }
    // Builds the direct URL once per image reference. A blank reference yields an empty string,
    // and file.php references are normalized as thread image URLs.
    val fileUrlDirect = remember(fileRef) {
        val raw = fileRef.trim()
        when {
            raw.isBlank() -> null
            raw.contains("file.php", ignoreCase = true) -> AvatarUrls.normalizeThreadImageUrl(AvatarUrls.fileUrl(raw))
            else -> {
                val path = AvatarUrls.fullUrl(raw)
                val storyFile = path?.substringAfter("/uploads/stories/", path)?.substringBefore('?')?.trimStart('/').orEmpty()
                // Story files are served through the authenticated file endpoint unless the name looks unsafe
                if (storyFile.isBlank() || ".." in storyFile) AvatarUrls.fileUrl(raw) else "${"https://app.example".trimEnd('/')}/api/file.php?type=story&file=${Uri.encode(storyFile)}"
            }
        }.orEmpty()
    }
    // Switching activeState swaps URLs, and so the cache key and request, forcing a new load.
    val displayUrl = if (activeState.value) fileUrlDirect else fileUrl
    // If normalize returns null, the raw URL is used as the cache key.
    val imageCacheKey = remember(displayUrl) { AvatarUrls.normalize(displayUrl) ?: displayUrl }
    // Session headers go out only when the token is non-blank, the view is active or the URL
    // points at file.php, and the host is the app's or the service's.
    val fileStoryRequest = remember(displayUrl, imageCacheKey, activeState.value) { ImageRequest.Builder(context).data(displayUrl).memoryCacheKey(imageCacheKey).diskCacheKey(imageCacheKey).crossfade(false).apply { val token = SessionStore.token?.trim().orEmpty(); val host = Uri.parse(displayUrl).host.orEmpty().lowercase(); if ((activeState.value || displayUrl.contains("file.php", ignoreCase = true)) && token.isNotBlank() && (host == "app.example" || host == "messenger.example" || host.endsWith(".messenger.example"))) { addHeader("Authorization", "Bearer $token"); addHeader("X-Twinty-Session", token); addHeader("X-Twinty-Client", "mobile") } }.build() }
    SubcomposeAsyncImage(model = fileStoryRequest, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop) {
        val imageState = painter.state
        // loadingState stays true while the image is loading or empty and turns false only on a
        // final success or error.
        LaunchedEffect(imageState) { if (imageState is AsyncImagePainter.State.Success || imageState is AsyncImagePainter.State.Error) loadingState.value = false }
        // Until the image succeeds, a solid placeholder fill is drawn instead, including after an
        // error.
        if (imageState is AsyncImagePainter.State.Success) SubcomposeAsyncImageContent() else Box(Modifier.fillMaxSize().background(Color(0xFF08151D)))
    }
    story.storyEntities.filter { it.kind.equals("gif", ignoreCase = true) }.forEach { entity ->
        val fileGif = AvatarUrls.fileUrl(entity.text) ?: return@forEach
        // A missing coordinate defaults to the centre, 0.5. Clamping keeps tiles inside the box,
        // so an x of 1.0 becomes 0.92.
        val tagX = (entity.x ?: 0.5f).coerceIn(0.08f, 0.92f)
        val tagY = (entity.y ?: 0.5f).coerceIn(0.08f, 0.92f)
        val entityWidthPx = with(density) { 128.dp.toPx() }
        val storyRequest = ImageRequest.Builder(context).data(fileGif).allowHardware(false).build()
        // Subtracting half the tile size centres it on the point. At width 1080px, tagX 0.5 and a
        // 384px tile, the left edge is 540 − 192 = 348.
        AsyncImage(model = storyRequest, contentDescription = null, modifier = Modifier.offset { IntOffset((tagX * widthPx - entityWidthPx / 2).roundToInt(), (tagY * heightPx - entityWidthPx / 2).roundToInt()) }.size(128.dp).padding(14.dp), contentScale = ContentScale.Crop)
    }
}
