/*
 * Records microphone audio as AAC .m4a files in cacheDir/voice_outbox and tracks elapsed time
 * minus pauses. start first tears down any earlier session and publishes its new state only once
 * recording runs; stop clears all state before releasing the recorder.
 */
package app.chat

import android.content.Context
import android.media.MediaRecorder
import java.io.File

class VoiceRecorder(context: Context) {

    private val appContext: Context = context.applicationContext

    var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    /** The file being recorded, null while nothing records. */
    val file: File? get() = outputFile

    private var startTime: Long = 0L
    var pausedAt: Long = 0L
    var pausedDuration: Long = 0L
    var paused: Boolean = false

    val amplitudeSamples = ArrayList<Float>(512)

    /**
     * Zero until start succeeds. Example: started at 1000 with 500 ms paused in total, now paused
     * at 4000, gives 4000 − 1000 − 500 = 2500.
     */
    val elapsedMs: Long
        get() {
            if (startTime <= 0L) return 0L
            val end = if (paused && pausedAt > 0L) pausedAt else System.currentTimeMillis()
            return (end - startTime - pausedDuration).coerceAtLeast(0L)
        }

    // Live amplitude + last N levels for waveform bars.
    var amplitude: Float = 0f
        private set

    val levels: FloatArray = FloatArray(56) { 0.1f }

    fun start() {
        // Ends any earlier session and deletes its file, so each start begins with a new file and
        // reset meters.
        stop(deleteFile = true)
        amplitudeSamples.clear()
        pausedAt = 0L
        pausedDuration = 0L
        paused = false
        amplitude = 0f
        levels.fill(0.1f)
        val dir = File(appContext.cacheDir, "voice_outbox").apply { mkdirs() }
        val file = File(dir, "voice_${System.currentTimeMillis()}.m4a")
        val newRecorder = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            MediaRecorder(appContext)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
        try {
            newRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            newRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            newRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            newRecorder.setAudioEncodingBitRate(48_000)
            newRecorder.setAudioSamplingRate(44_100)
            newRecorder.setOutputFile(file.absolutePath)
            newRecorder.prepare()

            newRecorder.start()
            // Stored only after start succeeds, so a failure leaves recorder and file null.
            recorder = newRecorder
            outputFile = file
            startTime = System.currentTimeMillis()
        } catch (error: Exception) {
            runCatching { newRecorder.release() }
            file.delete()
            throw error
        }
    }

    fun stop(deleteFile: Boolean) {
        val activeRecorder = recorder
        val file = outputFile
        // State is cleared first, so the object reads as idle even if stopping throws. Each
        // teardown step is guarded on its own, so release still runs.
        recorder = null
        outputFile = null
        startTime = 0L
        pausedAt = 0L
        pausedDuration = 0L
        paused = false
        amplitudeSamples.clear()
        amplitude = 0f
        levels.fill(0.1f)
        if (activeRecorder != null) {
            runCatching { activeRecorder.stop() }
            runCatching { activeRecorder.reset() }
            runCatching { activeRecorder.release() }
        }

        if (deleteFile) {
            file?.let { runCatching { it.delete() } }
            // Удаляем .wave waveform-файл если он сохранился
            file?.absolutePath?.let { path ->
                runCatching { File("$path.wave").delete() }
            }
        }
    }
}
