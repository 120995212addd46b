/*
 * Builds Coil requests for emoji images and lazily creates one shared ImageLoader for them. The
 * animated request and the static per-style requests derive their URL and cache keys from the same
 * EmojiCodes.codepoints string, so one emoji maps to one key per kind in memory and on disk. The
 * loader adds a GIF-capable decoder chosen by API level and enables the memory, disk and network
 * cache policies.
 */
package app.ui.chat

import android.content.Context
import android.os.Build
import app.ui.common.ContextFactory
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Size

/** Загрузчик и запросы GIF для анимированных эмоджи. */
internal object EmojiImageLoader {
    /**
     * Volatile so that a loader published inside the lock is seen by threads that read it without
     * locking in getImageLoader.
     */
    @Volatile private var imageLoader: ImageLoader? = null

    /** unicode-эмоджи → GIF-ассет Noto Animated Emoji, с фиксированным ключом кеша и без crossfade. */
    fun createGifRequest(context: Context, emoji: String): ImageRequest {
        val url = "https://fonts.gstatic.com/s/e/notoemoji/latest/${EmojiCodes.codepoints(emoji)}/512.gif"
        // The _64 suffix matches the 64×64 request size; for a codepoint string C the key is
        // ae_gif_C_64, separate from the ae_<style>_C_64 keys of the static requests.
        val cacheKey = "ae_gif_${EmojiCodes.codepoints(emoji)}_64"
        return ImageRequest.Builder(context)
            .data(url)
            .size(Size(64, 64))
            .precision(Precision.INEXACT)
            // Один GIF = один ключ кеша в памяти и на диске.
            .memoryCacheKey(cacheKey)
            .diskCacheKey(cacheKey)
            .crossfade(false)
            .build()
    }

    fun getImageLoader(context: Context): ImageLoader =
        // Двойная проверка: лок берётся только при первом создании загрузчика.
        imageLoader ?: synchronized(this) {
            imageLoader ?: run {
                // The builder itself is given the application context rather than the caller's.
                val app = context.applicationContext
                ImageLoader.Builder(app)
                    .okHttpClient { okhttp3.OkHttpClient.Builder().connectTimeout(8, java.util.concurrent.TimeUnit.SECONDS).readTimeout(15, java.util.concurrent.TimeUnit.SECONDS).build() }
                    .components {
                        // ImageDecoder exists from API 28 (P), and this decoder uses it to play
                        // animated images; older devices fall back to GifDecoder.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) add(ImageDecoderDecoder.Factory())
                        else add(GifDecoder.Factory())
                    }
                    .crossfade(false)
                    .memoryCache(ContextFactory(context, 17))
                    .diskCache(ContextFactory(context, 18))
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .networkCachePolicy(CachePolicy.ENABLED)
                    .build()
            }.also { imageLoader = it }
        }

    /** A vendor's static drawable of [emoji] (its style on the emoji CDN), fetched with the GIF to warm the caches. */
    private fun createDrawableRequest(context: Context, emoji: String, vendor: String): ImageRequest =
        ImageRequest.Builder(context)
            .data("https://emojicdn.elk.sh/${android.net.Uri.encode(emoji)}?style=$vendor")
            .size(Size(64, 64))
            .memoryCacheKey("ae_${vendor}_${EmojiCodes.codepoints(emoji)}_64")
            .diskCacheKey("ae_${vendor}_${EmojiCodes.codepoints(emoji)}_64")
            .build()

    fun createDrawableRequestHuawei(context: Context, emoji: String): ImageRequest = createDrawableRequest(context, emoji, "huawei")
    fun createDrawableRequestGoogle(context: Context, emoji: String): ImageRequest = createDrawableRequest(context, emoji, "google")
    fun createDrawableRequestSamsung(context: Context, emoji: String): ImageRequest = createDrawableRequest(context, emoji, "samsung")

    @Volatile var isReady: Boolean = false
        internal set
}
