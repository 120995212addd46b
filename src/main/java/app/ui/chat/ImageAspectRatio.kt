/*
 * Works out an image's width-to-height ratio and fits media into a box. getImageAspectRatio tries
 * four sources in order: the saved PhotoAspectCache, Coil's memory cache, Coil's disk cache, and
 * finally a local content or file URI. It stops at the first usable answer, and a ratio found
 * after the first step is written back through saveAspect. fitSizeToRatio turns a ratio into a
 * width and height that fit within the limits.
 */
package app.ui.chat

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.chat.PhotoAspectCache
import coil.Coil
import coil.memory.MemoryCache
import java.util.Locale

/**
 * Возвращает пропорции изображения (ширина / высота) из кэша пропорций, кэшей Coil
 * или из самого локального файла; null, если их не удалось узнать.
 */
fun getImageAspectRatio(context: Context, url: String): Float? {
    // A blank URL returns null before any cache is touched.
    if (url.isBlank()) return null
    val applicationContext = context.applicationContext
    // сохранённые ранее пропорции
    PhotoAspectCache.loadAspects(applicationContext)
    // When normalizeKey returns null the saved lookup is skipped. A stored ratio that is NaN,
    // infinite or at most 0.01 is ignored, and the search falls through to Coil.
    PhotoAspectCache.normalizeKey(url)?.let { key ->
        PhotoAspectCache.aspects[key]?.let { cached ->
            // охрана от нулевого/мусорного ratio
            if (!cached.isInfinite() && !cached.isNaN() && cached > 0.01f) return cached
        }
    }

    // memory cache Coil
    val baseKey = D2.P_2.h(url) ?: url
    // The key comes from D2.P_2.h and then j, each falling back to its input when it returns null,
    // with "@720" appended. Only bitmaps cached under that suffixed key are found.
    val memoryKey = (D2.P_2.j(baseKey) ?: baseKey) + "@720"
    val mem = Coil.imageLoader(applicationContext).memoryCache
    val source = mem?.get(MemoryCache.Key(memoryKey))?.bitmap
    if (source != null && source.width > 0 && source.height > 0) {
        val ratio = source.width.toFloat() / source.height.toFloat()
        PhotoAspectCache.saveAspect(applicationContext, url, ratio)
        return ratio
    }

    // disk cache Coil: читаем только размеры
    val diskBase = D2.P_2.h(url) ?: url
    // The disk key follows the same derivation but has no suffix.
    val diskKey = D2.P_2.j(diskBase) ?: diskBase
    Coil.imageLoader(applicationContext).diskCache?.let { disk ->
        val cached = runCatching {
            disk.openSnapshot(diskKey)?.use { snap ->
                val file = snap.data.toFile()
                if (file.exists() && file.length() > 0) {
                    val opts = BitmapFactory.Options().apply {
                        // With bounds-only decoding, outWidth and outHeight are filled without
                        // loading pixels. A file that cannot be decoded leaves them non-positive,
                        // which gives null.
                        inJustDecodeBounds = true
                    }
                    BitmapFactory.decodeFile(file.absolutePath, opts)
                    if (opts.outWidth > 0 && opts.outHeight > 0) opts.outWidth.toFloat() /
                        opts.outHeight.toFloat() else null
                } else null
            }
        }.getOrNull()
        if (cached != null) {
            PhotoAspectCache.saveAspect(applicationContext, url, cached)
            return cached
        }
    }

    // локальные content:// и file://
    val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return null
    val scheme = (uri.scheme?.lowercase(Locale.ROOT)).orEmpty()
    // Any other scheme, such as http, ends the search with null.
    if (scheme != "content" && scheme != "file") return null
    // An open or decode failure, or a null stream, yields null.
    return runCatching {
        applicationContext.contentResolver.openInputStream(uri)?.use { stream ->
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeStream(stream, null, opts)
            if (opts.outWidth > 0 && opts.outHeight > 0) {
                val ratio = opts.outWidth.toFloat() / opts.outHeight.toFloat()
                PhotoAspectCache.saveAspect(applicationContext, url, ratio)
                ratio
            } else null
        }
    }.getOrNull()
}

/**
 * Вписывает медиа с данными пропорциями в maxWidth × maxHeight.
 */
fun fitSizeToRatio(
    aspectRatio: Float,
    maxWidth: Dp,
    maxHeight: Dp,
): Pair<Dp, Dp> {
    // A ratio that is invalid or at most 0.01 becomes 0.8.
    val safeRatio = aspectRatio.takeIf { !it.isInfinite() && !it.isNaN() && it > 0.01f } ?: 0.8f
    val heightByWidth = maxWidth.value / safeRatio
    // With ratio 2 and a 200×300 box, the height from width is 100, which is within 300, so the
    // result is 200×100. With ratio 0.5 the height from width is 400, which is over 300, so the
    // result is 150×300.
    var (fittedWidth, fittedHeight) = if (heightByWidth.dp > maxHeight) {
        (safeRatio * maxHeight.value).dp to maxHeight
    } else {
        maxWidth to heightByWidth.dp
    }
    if (fittedWidth > maxWidth) {
        fittedWidth = maxWidth
        fittedHeight = heightByWidth.dp
    }
    return fittedWidth to fittedHeight
}
