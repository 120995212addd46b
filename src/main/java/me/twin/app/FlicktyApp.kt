/*
 * Sets up process-wide state at app start and supplies the single Coil image loader. onCreate
 * points several static stores at files or directories under filesDir and loads their in-memory
 * values from disk only while those values are still null or empty, then ensures notification
 * channels. newImageLoader builds its own OkHttp client with an auth interceptor, a memory cache
 * from createMemoryCache and a disk cache from createDiskCache. needsTwintyAuth decides from
 * scheme, host and path whether a URL belongs to the service.
 */
package me.twin.app

import android.app.Application
import android.os.Build
import catalog.AvatarUrls
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import java.io.File
import java.util.concurrent.TimeUnit
import me.twin.app.push.TwinPush
import network.TwintyAuthInterceptor
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import shop.PlanCache
import app.chat.GiftCache
import app.chat.LocalStore
import app.chat.PlanStore
import app.chat.ProfileCache
import app.chat.ProfileCache2
import app.chat.WaveformCache

/**
 * Кастомный Application, реализующий [ImageLoaderFactory]:
 * отдаёт общий ImageLoader Coil с кэшами в памяти и на диске.
 */
class FlicktyApp : Application(), ImageLoaderFactory {

    // Нужна ли авторизация для адреса: file.php или хост сервиса
    fun needsTwintyAuth(url: HttpUrl): Boolean {
        // The session goes over https only.
        if (!url.isHttps) return false
        val host = url.host.lowercase()
        val path = url.encodedPath.lowercase()
        // A path containing "file.php" needs authorization also on the app host, which serves the
        // story files; on other hosts it gets none.
        if (path.contains("file.php") && (host == "app.example" || host.endsWith(".app.example"))) return true
        // Базовый хост из адреса сервиса
        val base = runCatching {
            "https://messenger.example".trim().removePrefix("https://").removePrefix("http://").substringBefore('/').lowercase()
        }.getOrDefault("")
        // With the constant address the steps above yield "messenger.example", so that host and
        // any subdomain such as "cdn.messenger.example" return true, while
        // "othermessenger.example" fails because the suffix test needs the leading dot.
        if (base.isNotBlank()) {
            if (host == base || host.endsWith(".$base")) return true
        }
        // Запасная проверка по известным хостам
        if (host == "messenger.example" || host == "www.messenger.example" || host.endsWith(".messenger.example")) return true
        return false
    }

    fun createMemoryCache(app: FlicktyApp): MemoryCache =
        MemoryCache.Builder(app)
            // 22% доступной приложению памяти
            .maxSizePercent(0.22)
            .build()

    /**
     * The cap is 100 × 1024 × 1024 = 104,857,600 bytes, kept under cacheDir, which the system may
     * clear.
     */
    fun createDiskCache(app: FlicktyApp): DiskCache =
        DiskCache.Builder()
            .directory(app.cacheDir.resolve("coil_image_cache"))
            .maxSizeBytes(100L * 1024L * 1024L)
            .build()

    /**
     * These timeouts (15 s connect, 45 s read) and the interceptor apply only to requests made by
     * this loader. From API 28 (P) animated images go through ImageDecoderDecoder, and older
     * devices use GifDecoder. With all three policies enabled, an image is looked up in memory,
     * then on disk, before the network.
     */
    override fun newImageLoader(): ImageLoader =
        ImageLoader.Builder(this)
            .okHttpClient(
                OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(45, TimeUnit.SECONDS)
                    // Авторизация запросов Coil к сервису
                    .addInterceptor(TwintyAuthInterceptor(this))
                    .build()
            )
            .components { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) add(ImageDecoderDecoder.Factory()) else add(GifDecoder.Factory()) }
            .crossfade(false)
            // ── Кэши в памяти + на диске ──────────────────────────────────────────
            .memoryCache { createMemoryCache(this) }
            .diskCache   { createDiskCache(this) }
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .networkCachePolicy(CachePolicy.ENABLED)
            .build()

    // Каталоги локальных хранилищ и загрузка сохранённых данных с диска.
    override fun onCreate() {
        super.onCreate()
        WaveformCache.initCacheDir(this)
        val giftsDir = File(applicationContext.filesDir, "profile_gifts")
        // mkdirs returns false when the directory already exists, and the result is ignored, so
        // later launches reuse it.
        giftsDir.mkdirs()
        GiftCache.cacheDir = giftsDir
        // The path is set before readCatalog is called, and a loaded catalog is kept only if it is
        // non-null and nothing is in memory yet.
        AvatarUrls.catalogFile = File(applicationContext.filesDir, "gift_catalog.json")
        if (AvatarUrls.catalog == null) {
            AvatarUrls.readCatalog()?.let { AvatarUrls.catalog = it }
        }
        // Every store below follows the same order: assign its path first, then load only when the
        // in-memory value is null or empty, so data already held by the process is not replaced by
        // the disk copy.
        PlanStore.plansFile = File(applicationContext.filesDir, "premium_gift_plans.json")
        if (PlanStore.plans.isEmpty()) {
            PlanStore.getPlans()
        }
        val shopDir = File(applicationContext.filesDir, "premium_shop")
        shopDir.mkdirs()
        PlanCache.dir = shopDir
        if (PlanCache.selfPlans == null) PlanCache.selfPlans = PlanCache.readJson("self.json")
        if (PlanCache.giftPlans == null) PlanCache.giftPlans = PlanCache.readJson("gift.json")
        val walletDir = File(applicationContext.filesDir, "twin_wallet")
        walletDir.mkdirs()
        LocalStore.filesDir = walletDir
        if (LocalStore.walletState == null) LocalStore.walletState = LocalStore.loadWallet()
        if (LocalStore.packagesState.isEmpty()) LocalStore.packagesState = LocalStore.loadPackages()
        if (LocalStore.payState == null) LocalStore.payState = LocalStore.loadPayDetails()
        val profilesDir = File(applicationContext.filesDir, "messenger_profiles")
        profilesDir.mkdirs()
        ProfileCache2.cacheDir = profilesDir
        ProfileCache.cacheFile = File(applicationContext.filesDir, "editable_profile.json")   // файл редактируемого профиля
        TwinPush.ensureChannels(this)
    }
}
