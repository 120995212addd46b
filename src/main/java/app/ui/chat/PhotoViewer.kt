/*
 * Shows a full-screen dialog with a swipeable set of photos, pinch and double-tap zoom, a top bar
 * with back, a page counter and a save/share menu, and a bottom panel with the timestamp and
 * caption. PhotoViewerDialog hosts PhotoViewerContent, whose pager draws one ZoomablePhoto per
 * item. Each photo reports its zoom back into the shared currentScale, which turns pager swiping
 * off while zoomed. applyZoomScale is the common clamp-and-report step for pinch and page-leave
 * resets. The helpers below load image bytes, filter URLs, build avatar/cover item lists and save
 * to the gallery.
 */
@file:JvmName("PhotoViewer")
package app.ui.chat

import session.SessionStore
import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.shape.RoundedCornerShape
import app.media.ThumbnailUrls
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgText as tgText
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.twin.app.FlicktyApp
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Shared OkHttp client, created on the first loadImageBytes call and reused by every later call.
 */
@JvmField internal val httpClient = lazy { OkHttpClient() }

@Composable
fun PhotoViewerDialog(
    items: List<PhotoViewerItem>,
    initialIndex: Int,
    onDismiss: () -> Unit
) {
    // With no items nothing is composed, so the pager never gets a zero page count and the
    // items.last() fallback in the content never runs on an empty list.
    if (items.isEmpty()) return
    // Outside clicks do not close the dialog; it spans the full width and draws behind the system
    // bars, so the back handler and the back button are the ways out.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        PhotoViewerContent(
            items = items,
            initialIndex = initialIndex,
            onDismiss = onDismiss
        )
    }
}

@Composable
internal fun PhotoViewerContent(
    items: List<PhotoViewerItem>,
    initialIndex: Int,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The page count is read through the lambda, so it follows items.size on each recomposition.
    val pagerState = androidx.compose.foundation.pager.rememberPagerState(initialPage = initialIndex) { items.size }
    var chromeVisible by remember { mutableStateOf(true) }
    // Mirrors the zoom of the visible page, written by ZoomablePhoto through onScaleChanged and
    // reset to 1 on page change; it decides whether the pager may be swiped.
    var currentScale by remember { mutableFloatStateOf(1f) }
    var menuOpen by remember { mutableStateOf(false) }
    // True while a save runs; it keeps the menu from opening and disables the save entry.
    var saveBusy by remember { mutableStateOf(false) }

    BackHandler(onBack = onDismiss)

    // Falls back to the last item if currentPage is past the end, e.g. with 3 items and
    // currentPage 3 it shows items[2].
    val currentItem = items.getOrNull(pagerState.currentPage) ?: items.last()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(tgBg),
        contentAlignment = Alignment.TopStart
    ) {
        // Swiping is allowed only up to scale 1.05, so after a double tap to 2.2 drags pan the
        // photo instead of turning the page. One page on each side is composed ahead, so
        // neighbours start loading before a swipe.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 1,
            userScrollEnabled = currentScale <= 1.05f
        ) { page ->
            val item = items[page]
            // Only the current page is active; a page that stops being active resets its own zoom.
            ZoomablePhoto(
                url = item.url,
                active = pagerState.currentPage == page,
                onScaleChanged = { currentScale = it },
                onTap = { chromeVisible = !chromeVisible }
            )
        }

        // A single tap on any photo flips this flag and hides or shows both bars.
        if (chromeVisible) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .background(tgBg)
                    .statusBarsPadding()
                    .padding(horizontal = 4.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButtonCircle(onClick = onDismiss) {
                    Icon(Icons.Default.ArrowBack, contentDescription = "Назад", tint = tgText)
                }
                Text(
                    text = if (items.size > 1) "${pagerState.currentPage + 1} из ${items.size}" else "1 из 1",
                    modifier = Modifier.weight(1f),
                    color = tgText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
                Box {
                    IconButtonCircle(onClick = { if (!saveBusy) menuOpen = true }) {
                        Text(text = "⋮", color = tgText, fontSize = 22.sp)
                    }
                    val isDarkMenu = flicktyThemeColors.isDark
                    val menuContainer = if (isDarkMenu) Color(0xFF2C313C) else Color(0xFFF4F5F7)
                    val menuText = flicktyThemeColors.text
                    DropdownMenu(
                        expanded = menuOpen,
                        onDismissRequest = { menuOpen = false },
                        offset = DpOffset((-4).dp, 2.dp),
                        shape = RoundedCornerShape(14.dp),
                        containerColor = menuContainer,
                        tonalElevation = 0.dp,
                        shadowElevation = 10.dp
                    ) {
                        DropdownMenuItem(
                            text = { Text("Сохранить в галерею", color = menuText) },
                            enabled = !saveBusy,
                            onClick = {
                                menuOpen = false
                                scope.launch {
                                    saveBusy = true
                                    // currentItem is the one captured when the menu entry was
                                    // tapped. saveImageToGallery switches to the main thread
                                    // itself, so this coroutine only brackets it with the busy
                                    // flag.
                                    saveImageToGallery(context, currentItem.url)
                                    saveBusy = false
                                }
                            }
                        )
                        // Media: shared through ShareImageTask (the share sheet of a cached copy).
                        DropdownMenuItem(
                            text = { Text("Поделиться", color = menuText) },
                            onClick = { menuOpen = false; scope.launch { ShareImageTask(context, currentItem.url).run() } }
                        )
                    }
                }
            }

            // The bottom panel appears when either field has non-blank text; otherwise only an
            // unsized Spacer is placed.
            val hasInfo = !currentItem.timestamp.isBlank() || !currentItem.caption.isBlank()
            if (hasInfo) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .background(Color.Black.copy(alpha = 0.45f))
                        .navigationBarsPadding()
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // The timestamp is capped at 4 lines with an ellipsis; the caption below has
                    // no line limit.
                    if (!currentItem.timestamp.isBlank()) {
                        Text(
                            currentItem.timestamp,
                            color = Color.White,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 4
                        )
                    }
                    if (!currentItem.caption.isBlank()) {
                        Text(
                            currentItem.caption,
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 13.sp,
                            modifier = Modifier.padding(top = 6.dp)
                        )
                    }
                }
            } else {
                Spacer(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .navigationBarsPadding()
                )
            }
        }
    }

    // Resets the shared scale on every page change, so swiping is enabled again before the new
    // page reports its own zoom.
    LaunchedEffect(pagerState.currentPage) {
        currentScale = 1f
    }
}

@Composable
private fun ZoomablePhoto(
    url: String,
    active: Boolean,
    onScaleChanged: (Float) -> Unit,
    onTap: () -> Unit
) {
    val context = LocalContext.current
    // Zoom and pan are keyed by url, so a different url in this slot starts unzoomed and centered.
    val scale = remember(url) { mutableFloatStateOf(1f) }
    val offset = remember(url) { mutableStateOf(Offset.Zero) }

    LaunchedEffect(active) {
        // Leaving the page resets it through applyZoomScale, which also reports 1 to the shared
        // scale.
        if (!active) applyZoomScale(onScaleChanged, scale, offset, 1f)
    }

    // Each gesture event multiplies the current scale by zoomChange and clamps it: scale 2 with
    // zoomChange 1.5 gives 3, with zoomChange 3 gives 6, cut to 5. Pan is added only while zoomed;
    // rotation is ignored.
    val transformState = rememberTransformableState { zoomChange, panChange, _ ->
        applyZoomScale(onScaleChanged, scale, offset, scale.floatValue * zoomChange)
        if (scale.floatValue > 1f) {
            offset.value += panChange
        } else {
            offset.value = Offset.Zero
        }
    }
    // Uses the full-size URL from ThumbnailUrls, or the given url when it returns null.
    val hiResUrl = remember(url) { ThumbnailUrls.fullSizeUrl(url) ?: url }
    // The "#full" suffix keeps the memory and disk cache entries for this image apart from entries
    // stored under the plain key.
    val hiResMemoryKey = remember(hiResUrl) {
        ThumbnailUrls.cacheKey(hiResUrl)?.let { "$it#full" } ?: "$hiResUrl#full"
    }
    // Size.ORIGINAL decodes at full resolution rather than at the view size, so zooming in shows
    // the full image's pixels; crossfade is off.
    val request = remember(hiResUrl, hiResMemoryKey) {
        ImageRequest.Builder(context)
            .data(hiResUrl)
            .size(Size.ORIGINAL)
            .crossfade(false)
            .memoryCacheKey(hiResMemoryKey)
            .diskCacheKey(hiResMemoryKey)
            .build()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(url) {
                // The detector restarts when url changes. A double tap toggles between 1 (clearing
                // the pan) and 2.2, writing scale directly rather than through applyZoomScale,
                // then reports the new value.
                detectTapGestures(
                    onTap = { onTap() },
                    onDoubleTap = {
                        if (scale.floatValue > 1f) {
                            scale.floatValue = 1f
                            offset.value = Offset.Zero
                        } else {
                            scale.floatValue = 2.2f
                        }
                        onScaleChanged(scale.floatValue)
                    }
                )
            }
            .transformable(
                state = transformState,
                canPan = { scale.floatValue > 1f },
                lockRotationOnZoomPan = true
            ),
        contentAlignment = Alignment.Center
    ) {
        AsyncImage(
            model = request,
            contentDescription = "Фото",
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .graphicsLayer {
                    scaleX = scale.floatValue
                    scaleY = scale.floatValue
                    translationX = offset.value.x
                    translationY = offset.value.y
                },
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
private fun IconButtonCircle(
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // indication = null, so taps on these buttons show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .size(44.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

// Clamps the zoom to 1..5; close to 1 the photo snaps back to its unzoomed, centered state.
private fun applyZoomScale(
    onScaleChanged: (Float) -> Unit,
    scale: MutableFloatState,
    offset: MutableState<Offset>,
    rawScale: Float
) {
    val zero = Offset.Zero
    val clamped = rawScale.coerceIn(1f, 5f)
    // Anything up to 1.01 snaps to exactly 1 with the pan cleared, e.g. a pinch ending at 1.008
    // leaves the photo unzoomed and centered.
    if (clamped <= 1.01f) {
        scale.floatValue = 1f
        offset.value = Offset.Zero
    } else {
        scale.floatValue = clamped
        if (zero != Offset.Zero) offset.value = Offset.Zero
    }
    // Reports the stored value, so listeners see 1 after a snap rather than the raw pinch scale.
    onScaleChanged(scale.floatValue)
}

/**
 * Returns the bytes, or null when the resolver gives no stream, the response is not successful or
 * it has no body. OkHttp's execute blocks, so callers must be off the main thread; network
 * failures throw IOException.
 */
@Throws(IOException::class)
fun loadImageBytes(context: Context, url: String): ByteArray? {
    // Local content and file URIs are read through the ContentResolver with no headers.
    if (url.startsWith("content://") || url.startsWith("file://")) {
        return context.contentResolver.openInputStream(Uri.parse(url))?.use { it.readBytes() }
    }
    val request = Request.Builder()
        .url(url)
        .get()
        .apply {
            // A null token becomes empty and so counts as blank.
            val token = SessionStore.token?.trim().orEmpty()
            // The session goes only to the service's own hosts (the image loader's test), over https.
            val ownHost = url.toHttpUrlOrNull()?.let { (context.applicationContext as? FlicktyApp)?.needsTwintyAuth(it) } == true
            // All three headers are sent together, and only when a non-blank token meets an
            // own-host URL.
            if (token.isNotBlank() && ownHost) {
                header("Authorization", "Bearer $token")
                header("X-Sample-Session", token)
                header("X-Sample-Client", "mobile")
            }
        }
        .build()
    // use closes the response after the body is read, on success and on failure.
    return httpClient.value.newCall(request).execute().use { response ->
        if (response.isSuccessful) response.body?.bytes() else null
    }
}

internal fun isLoadableUrl(url: String?): Boolean {
    val trimmed = url?.trim().orEmpty()
    if (trimmed.isBlank()) return false
    if (trimmed.contains("ui-avatars.com", ignoreCase = true)) return false
    return trimmed.startsWith("http", ignoreCase = true) ||
        trimmed.startsWith("content://") ||
        trimmed.startsWith("file://")
}

/**
 * Same as collectProfileImages with no banner, so the list holds at most the avatar.
 */
fun collectAvatarImages(avatarUrl: String?): ArrayList<PhotoViewerItem> =
    collectProfileImages(avatarUrl, null)

/**
 * Builds at most two items, avatar first with id "avatar" and then the banner with id "cover";
 * URLs are trimmed and filtered by isLoadableUrl.
 */
fun collectProfileImages(
    avatarUrl: String?,
    bannerUrl: String?
): ArrayList<PhotoViewerItem> = ArrayList<PhotoViewerItem>().apply {
    val avatar = avatarUrl?.trim()?.takeIf { isLoadableUrl(it) }
    val banner = bannerUrl?.trim()?.takeIf { isLoadableUrl(it) }
    if (!avatar.isNullOrBlank()) {
        add(PhotoViewerItem(id = "avatar", url = avatar))
    }
    // A banner equal to the avatar after trimming is dropped, so the same URL passed twice gives
    // one item.
    if (!banner.isNullOrBlank() && banner != avatar) {
        add(PhotoViewerItem(id = "cover", url = banner))
    }
}

/** Saves the photo to the gallery (GalleryImageSaver) off the main thread; true when it was written. */
suspend fun saveToGallery(context: Context, path: String): Boolean =
    withContext(Dispatchers.IO) { GalleryImageSaver(context, path, null).invoke(this, null) as Boolean }

/** Saves the photo to the gallery and tells the user how it went (a toast, so on the main thread). */
suspend fun saveImageToGallery(context: Context, url: String) = withContext(Dispatchers.Main) {
    val saving = mutableStateOf(true)
    // The url serves as both id and url of the one-off item handed to SaveToGalleryJob.
    SaveToGalleryJob(context, PhotoViewerItem(id = url, url = url), saving).run()
}
