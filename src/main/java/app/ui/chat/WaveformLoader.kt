/*
 * Builds a coarse amplitude waveform for a voice message given by a url or a local path. load
 * first finds an audio file: a resolved local path, an earlier download under cacheDir/voice_play,
 * or a fresh download. It then returns a waveform already stored by WaveformCache for that file.
 * Otherwise it decodes the first audio track with MediaExtractor and MediaCodec, takes one RMS
 * level per decoded buffer, and resamples the levels to 48 and normalizes them. Only a decode that
 * reached end of stream is written back to the caches. The network call and the decode both block
 * the calling thread.
 */
package app.ui.chat

import session.SessionStore
import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import app.chat.WaveformCache
import java.io.File
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt
import me.twin.app.FlicktyApp
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

class WaveformLoader(
    private val context: Context,
    private val url: String
) {
    /**
     * Returns null when no usable file is found, the file has no audio track, decoding throws, or
     * no samples come out.
     */
    fun load(): List<Float>? {
        WaveformCache.initCacheDir(context)
        WaveformCache.initCacheDir(context)

        val audioFile: File? = run {
            val localPath = WaveformCache.resolveLocalPath(url)
            if (localPath != null) {
                val localFile = File(localPath)
                if (localFile.exists() && localFile.length() > 0L) return@run localFile
            }
            // A non-http(s) value that did not resolve to an existing local file gives no file, so
            // load returns null without a network call.
            val downloadUrl = if (url.startsWith("http://") || url.startsWith("https://")) url else return@run null
            try {
                val cacheDir = File(context.cacheDir, "voice_play").apply { mkdirs() }
                // The name comes from the url's String.hashCode in hex, so loading the same url
                // again finds this file and skips the download.
                val cacheFile = File(cacheDir, "${Integer.toHexString(downloadUrl.hashCode())}.m4a")
                if (cacheFile.exists() && cacheFile.length() > 0L) return@run cacheFile

                val token = SessionStore.sessionToken?.trim().orEmpty()
                // Session headers go only to the service's own hosts (the image loader's test), over https.
                val ownHost = downloadUrl.toHttpUrlOrNull()?.let { (context.applicationContext as? FlicktyApp)?.needsTwintyAuth(it) } == true
                val request = Request.Builder().url(downloadUrl).get().apply {
                    // Headers are added only when a non-blank token exists and the host check
                    // above returned true.
                    if (token.isNotEmpty() && ownHost) {
                        addHeader("Authorization", "Bearer $token")
                        addHeader("X-Twinty-Session", token)
                        addHeader("X-Twinty-Client", "mobile")
                    }
                }.build()
                // A new client is built on each download, with a 15 s connect timeout and a 60 s
                // read timeout.
                val httpClient = OkHttpClient.Builder()
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .build()
                httpClient.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) return@run null
                    val body = response.body ?: return@run null
                    // The body goes to a .tmp file first, so an empty or half-written download
                    // never appears under the .m4a name that the check above accepts as complete.
                    val tempFile = File(cacheDir, "${Integer.toHexString(downloadUrl.hashCode())}.tmp")
                    tempFile.outputStream().use { output ->
                        body.byteStream().copyTo(output)
                    }
                    if (tempFile.length() <= 0L) {
                        tempFile.delete()
                        return@run null
                    }
                    if (cacheFile.exists()) {
                        cacheFile.delete()
                    }
                    // If the rename fails, the temp file is copied to the target and then deleted.
                    if (!tempFile.renameTo(cacheFile)) {
                        tempFile.copyTo(cacheFile)
                        tempFile.delete()
                    }
                    if (!cacheFile.exists() || cacheFile.length() <= 0L) return@run null
                    cacheFile
                }
            } catch (_: Throwable) {
                // Any failure, including timeouts and IO errors, leaves no file, and load then
                // returns null.
                null
            }
        }

        val path = audioFile?.absolutePath ?: return null
        if (!audioFile.exists() || audioFile.length() <= 0L) return null

        // A waveform already stored for this file skips decoding entirely.
        WaveformCache.readWaveFile(audioFile)?.let { return it }

        val extractor = MediaExtractor()
        var codecRef: MediaCodec? = null
        return try {
            extractor.setDataSource(path)
            // Picks the first track whose MIME type starts with audio/, and releases the extractor
            // if there is none.
            val audioTrackIndex = (0 until extractor.trackCount).firstOrNull { index ->
                val fmt = extractor.getTrackFormat(index)
                val mime = fmt.getString(MediaFormat.KEY_MIME)
                mime?.startsWith("audio/") == true
            } ?: run { extractor.release(); return null }

            extractor.selectTrack(audioTrackIndex)
            val format = extractor.getTrackFormat(audioTrackIndex)
            val mime = format.getString(MediaFormat.KEY_MIME) ?: run { extractor.release(); return null }
            val codec = MediaCodec.createDecoderByType(mime)
            codecRef = codec
            codec.configure(format, null, null, 0)
            codec.start()

            val peaks = ArrayList<Float>(4096)
            val bufferInfo = MediaCodec.BufferInfo()
            var inputEos = false
            var outputEos = false
            val start = System.nanoTime()
            // Wall-clock limit of 2.5 s for the decode loop. When it runs out, the partial peaks
            // are still returned but not cached.
            val timeoutNanos = 2_500_000_000L

            // Takes at most one decoded buffer and records its RMS level.
            fun drainOutput() {
                // Waits up to 5 ms (the argument is in microseconds). Negative indices, such as
                // try-again or format-changed, are ignored.
                val outputIndex = codec.dequeueOutputBuffer(bufferInfo, 5_000L)
                if (outputIndex >= 0) {
                    if (bufferInfo.size > 0) {
                        val outputBuffer = codec.getOutputBuffer(outputIndex)
                        if (outputBuffer != null) {
                            outputBuffer.position(bufferInfo.offset)
                            outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
                            // Decoded PCM is 16-bit little-endian; a ByteBuffer reads big-endian unless told.
                            outputBuffer.order(ByteOrder.LITTLE_ENDIAN)
                            var sumSquares = 0.0
                            var samples = 0
                            while (outputBuffer.remaining() >= 2) {
                                val s = outputBuffer.short.toDouble()
                                sumSquares += s * s
                                samples++
                            }
                            if (samples > 0) {
                                // Worked example: the samples 16384 and -16384 give a mean square
                                // of 16384², so RMS is 16384 and the level is 16384/32768 = 0.5.
                                val rms = (sqrt(sumSquares / samples) / 32768.0).toFloat()
                                peaks.add(rms.coerceIn(0f, 1f))
                            }
                        }
                    }
                    // Every dequeued buffer goes back to the codec, even an empty one, or the
                    // decoder runs out of output buffers.
                    codec.releaseOutputBuffer(outputIndex, false)
                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                        outputEos = true
                    }
                }
            }

            while (!outputEos && System.nanoTime() - start < timeoutNanos) {
                if (!inputEos) {
                    val inputIndex = codec.dequeueInputBuffer(5_000L)
                    if (inputIndex >= 0) {
                        val input = codec.getInputBuffer(inputIndex) ?: break
                        val read = extractor.readSampleData(input, 0)
                        if (read < 0) {
                            // A negative read means the extractor is exhausted. An empty buffer
                            // flagged end-of-stream tells the decoder, and the flag later comes
                            // out on an output buffer.
                            codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputEos = true
                        } else {
                            val time = extractor.sampleTime
                            codec.queueInputBuffer(inputIndex, 0, read, time, 0)
                            extractor.advance()
                        }
                    }
                }

                // One output drain per pass, alternating with feeding input, keeps the decoder
                // from filling up while input is still being queued.
                drainOutput()
            }

            codec.stop()
            codec.release()
            extractor.release()
            if (peaks.isEmpty()) {
                null
            } else {
                val finalPeaks = WaveformCache.normalizePeaks(WaveformCache.resamplePeaks(48, peaks))
                // A timed-out decode is returned without being cached, so a later call decodes
                // again.
                if (!outputEos) return finalPeaks
                WaveformCache.writeWaveFile(audioFile, finalPeaks)
                // The memory and file caches use toCacheKey(path), or the raw path when that
                // returns null.
                WaveformCache.memoryCache[WaveformCache.toCacheKey(path) ?: path] = finalPeaks
                WaveformCache.writeCacheFile(WaveformCache.toCacheKey(path) ?: path, finalPeaks)
                finalPeaks
            }
        } catch (_: Exception) {
            // codecRef lets this handler release a codec that was created inside the try block.
            try {
                extractor.release()
                codecRef?.release()
            } catch (_: Throwable) {
                // Ignore cleanup errors.
            }
            null
        }
    }
}
