/*
 * Keeps voice-message waveform peaks at three levels: an in-memory map, a byte file in the app's
 * voice_waves directory, and a .wave file next to a local audio file. Storing resamples peaks to
 * 48 bars and normalizes them before writing. Reading tries memory, then the directory file, then
 * the co-located file, and refills memory on a disk hit. The directory level works only after
 * initCacheDir sets cacheDir. The object also converts peaks to and from comma-separated text and
 * makes repeatable placeholder peaks from a string.
 */
package app.chat

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt

object WaveformCache {
    /**
     * Keyed by toCacheKey output rather than the raw URL. A concurrent map lets IO-thread loads
     * and other threads share entries.
     */
    val memoryCache: ConcurrentHashMap<String, List<Float>> = ConcurrentHashMap()

    /**
     * Volatile so a directory set on one thread is visible to the others. While it is null, the
     * directory level is skipped for both reads and writes.
     */
    @Volatile
    var cacheDir: File? = null

    fun initCacheDir(context: Context) {
        // Only the first call has any effect, and later contexts are ignored.
        if (cacheDir != null) return
        val dir = File(context.applicationContext.filesDir, "voice_waves")
        dir.mkdirs()
        cacheDir = dir
    }

    fun lookup(key: String?): List<Float> = getWaveform(key).orEmpty()
    fun store(key: String?, peaks: List<Float>) = storeWaveform(key, peaks)

    fun storeWaveform(fileUrl: String?, peaks: List<Float>) {
        val cacheKey = toCacheKey(fileUrl) ?: return
        if (peaks.isEmpty()) return
        // For example, 100 raw peaks become 48 bucket maxima, which are then spread over roughly
        // 0.15 to 0.97.
        val normalized = normalizePeaks(resamplePeaks(bars, peaks))
        memoryCache[cacheKey] = normalized
        // Persist alongside the audio file when it is a local path
        val path = toLocalPath(fileUrl)
        if (path != null) writeWavFile(File(path), normalized)
        writeCacheFile(cacheKey, normalized)
    }

    fun getWaveform(fileUrl: String?): List<Float>? {
        val cacheKey = toCacheKey(fileUrl) ?: return null
        memoryCache[cacheKey]?.let { return it }

        // Check cacheDir .wave file (disk cache)
        val file = cacheDir?.let { File(it, Integer.toHexString(cacheKey.hashCode()) + ".wave") }
        // Each byte b is read as b/255, floored at 0.08 and normalized again, so the values are
        // re-spread rather than returned exactly as stored.
        if (file != null && file.exists() && file.length() > 0) {
            runCatching {
                val peaks = normalizePeaks(file.readBytes().map { (it.toInt() and 0xFF) / 255f }.clamp())
                memoryCache[cacheKey] = peaks
                // This return leaves getWaveform itself. If the read throws, the exception is
                // swallowed and the lookup falls through to the co-located file.
                return peaks
            }
        }

        // Check co-located .wave file next to the audio file
        val path = toLocalPath(fileUrl) ?: return null
        return readWavFile(File(path))?.also { memoryCache[cacheKey] = it }
    }

    fun parseWaveform(raw: String?): List<Float> {
        if (raw.isNullOrBlank()) return emptyList()
        val values = raw
            .split(',')
            .mapNotNull { token -> token.trim().toFloatOrNull()?.coerceIn(0.08f, 1f) }
        if (values.isEmpty()) return emptyList()
        return normalizePeaks(values)
    }

    /**
     * Locale.US keeps the decimal point as '.', so the ',' split in parseWaveform cannot break
     * numbers apart.
     */
    fun encodeWaveform(peaks: List<Float>): String =
        peaks.joinToString(",") { String.format(Locale.US, "%.3f", it) }

    // Deterministic pseudo-random peaks derived from the key (linear congruential generator)
    fun seededPeaks(seedKey: String): ArrayList<Float> {
        var hash = seedKey.hashCode()
        val peaks = ArrayList<Float>(bars)
        repeat(bars) {
            // Int overflow wraps, so the same key always produces the same sequence.
            hash = hash * 1103515245 + 12345
            // Takes 15 bits, modulo 11 gives 0 to 10, divided by 14 and plus 0.22 gives about 0.22
            // to 0.93.
            peaks.add((((hash ushr 16) and 0x7fff) % 11 / 14f + 0.22f).coerceIn(0.12f, 0.95f))
        }
        return peaks
    }

    fun toCacheKey(fileUrl: String?): String? {
        val normalized = fileUrl?.trim().orEmpty()
        if (normalized.isBlank()) return null
        return try {
            val uri = Uri.parse(normalized)
            val fileId = uri.getQueryParameter("file")
            val type = uri.getQueryParameter("type")
            // For example, "...?file=42&type=ogg" becomes "voice:ogg:42". If type is missing, the
            // key becomes "voice:null:42".
            if (!fileId.isNullOrBlank()) "voice:$type:$fileId" else normalized
        } catch (_: Exception) {
            normalized
        }
    }

    fun toLocalPath(fileUrl: String?): String? {
        val url = fileUrl?.trim().orEmpty()
        return when {
            url.startsWith("file://") -> Uri.parse(url).path ?: url.removePrefix("file://")
            url.startsWith("/") -> url
            else -> null
        }
    }

    fun resamplePeaks(targetCount: Int, source: List<Float>): List<Float> {
        if (source.isEmpty()) return emptyList()
        // Equal sizes are only clamped to 0.08 to 1.
        if (source.size == targetCount) return source.map { it.coerceIn(0.08f, 1f) }
        if (source.size < targetCount) {
            return List(targetCount) { index ->
                val sourceIndex = ((index.toFloat() / (targetCount - 1).coerceAtLeast(1)) * (source.lastIndex))
                    .roundToInt()
                    .coerceIn(0, source.lastIndex)
                source[sourceIndex].coerceIn(0.08f, 1f)
            }
        }
        val step = source.size.toFloat() / targetCount
        return List(targetCount) { index ->
            val start = (index * step).toInt()
            // Downsampling takes the maximum of each bucket. With 100 sources and 48 targets, the
            // step is about 2.08, so bucket 0 covers 0 to 1 and bucket 1 covers 2 to 3. Every
            // bucket covers at least one element.
            val end = ((index + 1) * step).toInt().coerceAtMost(source.size).coerceAtLeast(start + 1)
            var maxValue = 0f
            for (i in start until end) {
                maxValue = maxOf(maxValue, source[i])
            }
            maxValue.coerceIn(0.08f, 1f)
        }
    }

    fun normalizePeaks(peaks: List<Float>): List<Float> {
        if (peaks.isEmpty()) return peaks
        // These seeds assume values between 0 and 1.
        var minValue = 1f
        var maxValue = 0f
        for (value in peaks) {
            if (value < minValue) minValue = value
            if (value > maxValue) maxValue = value
        }
        val range = maxValue - minValue
        // Nearly flat input keeps a low, flat look. For example, all values of 0.5 become 0.355.
        if (range < 0.04f) {
            return peaks.map { value -> (0.18f + value * 0.35f).coerceIn(0.12f, 0.55f) }
        }
        // With a min of 0.2 and a max of 0.8, 0.2 becomes 0.15 and 0.8 becomes 0.97.
        return peaks.map { value ->
            val normalized = (value - minValue) / range
            (0.15f + normalized * 0.82f).coerceIn(0.12f, 1f)
        }
    }

    fun readWavFile(audioFile: File): List<Float>? {
        val wavFile = File("${audioFile.absolutePath}.wave")
        if (!wavFile.exists() || wavFile.length() <= 0) return null
        return kotlin.runCatching {
            val values = wavFile.readBytes().map { (it.toInt() and 0xFF) / 255f }.clamp()
            normalizePeaks(values)
        }.getOrNull()
    }

    fun writeWavFile(audioFile: File, peaks: List<Float>) {
        if (peaks.isEmpty()) return
        kotlin.runCatching {
            // One byte per peak, with 0.5 stored as 128. Bytes above 127 are negative Bytes, which
            // the readers undo with "and 0xFF".
            val data = ByteArray(peaks.size).apply {
                for (index in indices) {
                    this[index] = peaks[index].coerceIn(0f, 1f)
                        .times(255f)
                        .roundToInt()
                        .coerceIn(0, 255)
                        .toByte()
                }
            }
            // Replaces any existing file. Write errors are swallowed.
            File("${audioFile.absolutePath}.wave").writeBytes(data)
        }
    }

    fun writeCacheFile(cacheKey: String, peaks: List<Float>) {
        val dir = cacheDir ?: return
        kotlin.runCatching {
            if (!dir.exists()) dir.mkdirs()
            val data = ByteArray(peaks.size).apply {
                for (index in indices) {
                    this[index] = peaks[index].coerceIn(0f, 1f)
                        .times(255f)
                        .roundToInt()
                        .coerceIn(0, 255)
                        .toByte()
                }
            }
            // The file name is the hex hashCode of the cache key, which is the same name that
            // getWaveform looks up.
            File(dir, Integer.toHexString(cacheKey.hashCode()) + ".wave").writeBytes(data)
        }
    }

    /**
     * These aliases forward to the methods above without changing anything.
     */
    fun preloadWaveform(fileUrl: String?, peaks: List<Float>) = storeWaveform(fileUrl, peaks)
    fun encodePeaks(peaks: List<Float>): String = encodeWaveform(peaks)
    fun generateSeededPeaks(seedKey: String): ArrayList<Float> = seededPeaks(seedKey)
    fun resolveLocalPath(fileUrl: String?): String? = toLocalPath(fileUrl)
    fun readWaveFile(audioFile: File): List<Float>? = readWavFile(audioFile)
    fun writeWaveFile(audioFile: File, peaks: List<Float>) = writeWavFile(audioFile, peaks)

    /** The peaks of a voice message: cached ones, else read from its audio (WaveformLoader) off the main thread. */
    suspend fun load(context: android.content.Context, messageId: String, fileUrl: String): List<Float>? =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            // Memory and disk are tried first. Only on a miss is the audio decoded, and this
            // method does not cache that result.
            getWaveform(fileUrl) ?: app.ui.chat.WaveformLoader(context, fileUrl).load()
        }

    private fun List<Float>.clamp(): List<Float> = map { it.coerceIn(0.08f, 1f) }

    /**
     * Number of bars used for stored waveforms and for seeded placeholders.
     */
    private const val bars = 48
}
