/*
 * Renders a chat file message as a rounded bubble with a type tile, a title, a size or progress
 * line and a time row. A tap downloads the file or opens it. FileMessageBubble derives the tile
 * label and colour from the name or MIME type. It keeps a per-URL progress value and downloaded
 * Uri as Compose state, seeded from FileUriCache. A tap on TgFileIconButton either hands the known
 * Uri to openFile or launches saveMedia on the main thread with both state holders. downloadFile
 * streams a URL into shared Downloads or the cache, reports fractional progress and records the
 * resulting Uri in FileUriCache under that URL.
 */
@file:JvmName("FileMessageBubbleKt")
package app.ui.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Upload state comes only from the caller, while download state is held here. The header, footer
 * and bottom slots are each drawn only when non-null: above the file row, before the time, and
 * below everything.
 */
@Composable
@JvmName("FileMessageBubble_gGuWBkw")
fun FileMessageBubble(
    fileName: String,
    fileSize: Long,
    fileUrl: String,
    mimeType: String = "",
    isOutgoing: Boolean,
    isError: Boolean,
    time: String,
    isDownloaded: Boolean,
    isUploading: Boolean,
    isPhoneOutgoing: Boolean = false,
    status: Int = 0,
    fileActionContent: (() -> Unit)? = null,
    customBubbleBrush: Brush?,
    customBubbleColor: Color?,
    uploadProgress: Float? = null,
    footerContent: (@Composable () -> Unit)? = null,
    bottomContent: (@Composable () -> Unit)? = null,
    headerContent: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The grey secondary colour and the dark title are used only for an incoming bubble with
    // isError set; every other case uses white text at different alphas.
    val secondaryTextColor = if (isOutgoing) {
        Color.White.copy(alpha = 0.72f)
    } else if (isError) {
        Color(0xFF8A94A6)
    } else {
        Color.White.copy(alpha = 0.55f)
    }
    val titleColor = if (!isOutgoing && isError) Color(0xFF1A1D24) else Color.White
    // Sizes step by 1024 and are formatted in the Russian locale, so decimals use a comma.
    // 5,242,880 bytes gives mb 5.0, shown as "5,0" megabytes; 1,536 bytes gives kb 1.5, rounded to
    // "2" kilobytes; 500 bytes shows the raw count. Zero or negative sizes give an empty string,
    // so the type label stands in further down.
    val humanSize0 = if (fileSize <= 0L) {
        ""
    } else {
        val kb = fileSize / 1024.0
        val mb = kb / 1024.0
        val locale = Locale("ru", "RU")
        if (mb >= 1.0) {
            String.format(locale, "%.1f МБ", mb)
        } else if (kb >= 1.0) {
            String.format(locale, "%.0f КБ", kb)
        } else {
            "$fileSize Б"
        }
    }
    // The text after the last dot is used when it is non-blank, at most five characters and free
    // of spaces, so "report.final.docx" gives "DOCX". A name without a dot yields an empty
    // extension and falls through to the MIME checks, where the first match wins and "FILE" is the
    // fallback.
    val extFormRaw = remember(fileName, mimeType) {
        val extension = fileName.substringAfterLast('.', "").trim().toString()
        if (!extension.isBlank() && extension.length <= 5 && !extension.contains(' ')) {
            extension.uppercase(Locale.US)
        } else if (mimeType.contains("zip") || mimeType.contains("compressed")) {
            "ZIP"
        } else if (mimeType.contains("pdf")) {
            "PDF"
        } else if (mimeType.contains("word") || mimeType.contains("msword")) {
            "DOC"
        } else if (mimeType.contains("sheet") || mimeType.contains("excel")) {
            "XLS"
        } else if (mimeType.contains("presentation") || mimeType.contains("powerpoint")) {
            "PPT"
        } else if (mimeType.contains("audio")) {
            "AUD"
        } else if (mimeType.contains("video")) {
            "VID"
        } else if (mimeType.contains("image")) {
            "IMG"
        } else if (mimeType.contains("apk") || mimeType.contains("android.package")) {
            "APK"
        } else {
            "FILE"
        }
    }
    // Both branches above already produce upper case. Labels outside the listed groups, including
    // "FILE", take the default colour.
    val iconColor = remember(extFormRaw) {
        when (extFormRaw.uppercase(Locale.US)) {
            "PDF" -> Color(0xFFE53935)
            "DOC", "DOCX", "RTF", "ODT" -> Color(0xFF2B7DE9)
            "XLS", "XLSX", "ODS", "CSV" -> Color(0xFF43A047)
            "PPT", "PPTX" -> Color(0xFFEF6C00)
            "ZIP", "RAR", "7Z" -> Color(0xFFE5398D)
            "IMG", "JPG", "JPEG", "PNG", "GIF", "WEBP", "HEIC" -> Color(0xFF00897B)
            "AUD", "MP3", "OGG", "WAV", "M4A", "AAC", "FLAC" -> Color(0xFF8E24AA)
            "VID", "MP4", "MKV", "MOV", "WEBM" -> Color(0xFF5E35B1)
            "APK" -> Color(0xFF00C853)
            else -> Color(0xFF5B8DEF)
        }
    }
    // isUploading with a null uploadProgress renders as idle, not uploading.
    val effectiveUploading = uploadProgress != null && isUploading
    // A negative value means that no download is running.
    val fileProgress = remember(fileUrl) { mutableFloatStateOf(-1f) }
    // Both holders are keyed on fileUrl, so a recomposition with another URL starts fresh. A Uri
    // already cached for the URL makes the first tap open the file instead of downloading.
    val downloadedUri = remember(fileUrl) { mutableStateOf(FileUriCache.uris[fileUrl]) }
    val isDownloading = fileProgress.floatValue >= 0f && downloadedUri.value == null
    val hasFooter = footerContent != null
    // Corner order is top-start, top-end, bottom-end, bottom-start, so the 6 dp corner sits at
    // bottom-end for outgoing and bottom-start for incoming.
    val bubbleRadius = RoundedCornerShape(
        16.dp,
        16.dp,
        if (isOutgoing) 6.dp else 16.dp,
        if (isOutgoing) 16.dp else 6.dp
    )
    val timeRow: @Composable () -> Unit = {
        Text(
            text = time,
            color = secondaryTextColor,
            fontSize = 11.sp,
            maxLines = 1
        )
    }
    val stateKey = if (effectiveUploading) {
        "Отправка…"
    } else if (isDownloading) {
        // Clamping to 1..99 keeps a running download from reading 0% or 100%: 0.004 shows 1%, and
        // 1.0 shows 99% until the Uri arrives and isDownloading turns false.
        val progressPercent = (fileProgress.floatValue * 100).toInt().coerceIn(1, 99)
        if (!humanSize0.isBlank()) {
            "$progressPercent% · $humanSize0"
        } else {
            "$progressPercent%"
        }
    } else {
        if (!humanSize0.isBlank()) humanSize0 else extFormRaw
    }

    // Clip comes before the background so the fill follows the bubble shape. A custom brush wins
    // over a custom colour, and either one replaces the direction-based default.
    Column(
        modifier = modifier.widthIn(230.dp, 290.dp)
            .clip(bubbleRadius)
            .then(
                if (customBubbleBrush != null) {
                    Modifier.background(customBubbleBrush)
                } else if (customBubbleColor != null) {
                    Modifier.background(customBubbleColor)
                } else {
                    Modifier.background(Color(if (isOutgoing) 0xFF6C5CE7 else 0xFF2B2F36))
                }
            )
            .padding(start = 8.dp, top = 8.dp, end = 10.dp, bottom = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (headerContent != null) {
            Box(
                modifier = Modifier.padding(start = 2.dp, end = 2.dp, bottom = 6.dp),
                contentAlignment = Alignment.TopStart
            ) {
                headerContent()
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TgFileIconButton(
                text = extFormRaw,
                iconColor = iconColor,
                isUploading = effectiveUploading,
                uploadProgress = uploadProgress,
                isDownloading = isDownloading,
                downloadProgress = fileProgress.floatValue,
                isDownloaded = downloadedUri.value != null,
                onClick = {
                    if (!effectiveUploading) {
                        // Taps are ignored during an upload. A known Uri is opened; otherwise a
                        // download starts only when none is running.
                        val uri = downloadedUri.value
                        if (uri != null) {
                            openFile(context, uri, mimeType)
                        } else if (!isDownloading) {
                            coroutineScope.launch(Dispatchers.Main) {
                                // Zero turns isDownloading on at once, so the ring shows and later
                                // taps skip the launch before any bytes arrive.
                                fileProgress.floatValue = 0f
                                // Saved to Downloads; the stored Uri makes the next tap open the file. The toast after it
                                // needs the main thread, where the launch stays.
                                saveMedia(fileUrl, context, fileName, mimeType, fileProgress, downloadedUri)
                            }
                        }
                    }
                }
            )
            Spacer(modifier = Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                val fileNameForTitle = if (fileName.isBlank()) "Файл" else fileName
                Text(
                    text = fileNameForTitle,
                    color = titleColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = stateKey,
                    color = secondaryTextColor,
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        Spacer(modifier = Modifier.height(if (hasFooter) 8.dp else 4.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // The weighted spacer takes the leftover width, so the time sits at the end edge with
            // or without a footer.
            if (hasFooter) {
                footerContent!!()
            }
            Spacer(modifier = Modifier.weight(1f))
            timeRow()
        }
        if (bottomContent != null) {
            bottomContent()
        }
    }
}

/**
 * Draws a 42 by 48 dp page with a grey folded corner and a coloured band holding up to four label
 * characters, so a five-letter extension is cut. The click has no ripple because indication is
 * null.
 */
@Composable
@JvmName("TgFileIconButton")
internal fun TgFileIconButton(
    text: String,
    iconColor: Color,
    isUploading: Boolean,
    uploadProgress: Float?,
    isDownloading: Boolean,
    downloadProgress: Float,
    isDownloaded: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(6.dp)
    Box(
        modifier = Modifier
            .size(42.dp, 48.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(shape)
                .background(Color.White)
        ) {
            // The triangle joins the square's top-left, bottom-right and bottom-left points,
            // filling its lower-left half.
            Canvas(modifier = Modifier.size(14.dp).align(Alignment.TopEnd)) {
                val corner = Path().apply {
                    moveTo(0f, 0f)
                    lineTo(size.width, size.height)
                    lineTo(0f, size.height)
                    close()
                }
                drawPath(corner, Color.LightGray)
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(15.dp)
                    .align(Alignment.BottomCenter)
                    .background(iconColor),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text.take(4),
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
            }
        }
        // Upload wins when both flags are set. Progress is raised to at least 0.02 so an arc is
        // visible from the start, and a null upload fraction draws at 0.02.
        if (isUploading || isDownloading) {
            val progress = if (isUploading) {
                (uploadProgress ?: 0f).coerceIn(0.02f, 1f)
            } else {
                downloadProgress.coerceIn(0.02f, 1f)
            }
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clip(shape)
                    .background(Color.Black.copy(alpha = 0.28f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.size(24.dp),
                    color = Color.White,
                    strokeWidth = 2.6.dp,
                    trackColor = Color.White.copy(alpha = 0.3f)
                )
            }
        } else if (!isDownloaded) {
            // The download hint shows only when the tile is idle and no Uri is known.
            Icon(
                imageVector = Icons.Outlined.FileDownload,
                contentDescription = "Скачать",
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(bottom = 8.dp)
                    .size(20.dp),
                tint = iconColor
            )
        }
    }
}

/**
 * The whole body runs on the IO dispatcher, so onProgress is invoked off the main thread. On
 * success the Uri is stored in FileUriCache; any exception propagates and nothing is cached.
 */
suspend fun downloadFile(
    context: Context,
    fileUrl: String,
    preferredFileName: String,
    safeMime: String,
    onProgress: (Float) -> Unit
): Uri = withContext(Dispatchers.IO) {
    // Saved to the shared Downloads (MediaStore, API 29 and up, as GalleryImageSaver saves a photo; below it the cache,
    // shared through the FileProvider); a failed download throws.
    val name = preferredFileName.substringAfterLast('/').ifBlank { "file" }
    // The Authorization header is added only when the URL parses, the application object's host
    // test passes and the stored token is non-blank. An unparsable URL sends the request without
    // it.
    val request = okhttp3.Request.Builder().url(fileUrl).apply {
        // The session goes only to the service's own hosts (the image loader's test), over https.
        val ownHost = fileUrl.toHttpUrlOrNull()?.let { (context.applicationContext as? me.twin.app.FlicktyApp)?.needsTwintyAuth(it) } == true
        session.SessionStore.token?.takeIf { it.isNotBlank() && ownHost }?.let { header("Authorization", "Bearer $it") }
    }.build()
    okhttp3.OkHttpClient().newCall(request).execute().use { response ->
        val body = response.body?.takeIf { response.isSuccessful } ?: throw java.io.IOException("HTTP ${response.code}")
        // When the server gives no length, contentLength is -1 and no progress is reported.
        // Otherwise the fraction is bytes read over total, so 4096 of 8192 reports 0.5.
        val total = body.contentLength()
        var done = 0L
        val resolver = context.contentResolver
        val values = android.content.ContentValues()
        // name is the preferred name's last path segment, or "file" when that is blank, so
        // "docs/a.pdf" becomes "a.pdf". The cache directory is created on every API level, but the
        // file is written only below 29.
        val file = java.io.File(java.io.File(context.cacheDir, "downloads").apply { mkdirs() }, name)
        // From API 29 a MediaStore Downloads row is inserted with is_pending set, keeping it
        // hidden from other apps until cleared below; a null insert throws. Older levels use a
        // FileProvider Uri for the cache file.
        val uri = if (android.os.Build.VERSION.SDK_INT >= 29) {
            values.put("_display_name", name)
            values.put("mime_type", safeMime)
            values.put("relative_path", android.os.Environment.DIRECTORY_DOWNLOADS)
            values.put("is_pending", 1)
            resolver.insert(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: throw java.io.IOException("MediaStore")
        } else {
            androidx.core.content.FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        }
        (if (android.os.Build.VERSION.SDK_INT >= 29) resolver.openOutputStream(uri)!! else file.outputStream()).use { out ->
            body.byteStream().use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    out.write(buffer, 0, n)
                    done += n
                    if (total > 0) onProgress(done.toFloat() / total)
                }
            }
        }
        // The finished file is published.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            // Clearing first drops the insert fields, so the update changes only is_pending.
            values.clear()
            values.put("is_pending", 0)
            resolver.update(uri, values, null, null)
        }
        uri
    }.also { FileUriCache.uris[fileUrl] = it }
}

/**
 * A blank mime is resolved through the content resolver, falling back to any type when that
 * returns null. Any exception from starting the chooser, such as no matching app, becomes a toast
 * instead of a crash.
 */
fun openFile(context: Context, uri: Uri, mime: String) {
    try {
        val intent = Intent("android.intent.action.VIEW").apply {
            setDataAndType(
                uri,
                if (mime.isBlank()) context.contentResolver.getType(uri) ?: "*/*" else mime
            )
            addFlags(268435456)
            addFlags(1)
        }
        context.startActivity(Intent.createChooser(intent, "Открыть файл"))
    } catch (_: Exception) {
        Toast.makeText(context, "Нет приложения для открытия файла", 0).show()
    }
}
