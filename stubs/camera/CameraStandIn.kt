// STAND-IN, NOT PART OF THE APP: the phone's camera for the tests, as Robolectric shadows of CameraX's entry points.
// Robolectric has no camera device, and CameraX's camera2 implementation and its video encoders need one. Here
// ProcessCameraProvider.getInstance answers at once with a provider whose bindToLifecycle binds the use cases to a
// camera that gives no frames (NoFramesCamera); a recording (PendingRecording.start) reports its start as CameraX
// does and, when stopped or closed, leaves a short real MPEG-4 file in its output file (one second, one 16×16 H.264
// frame whose picture data is left out) and reports itself finalized. A test takes it in with
// @Config(shadows = [CameraProviderStandIn::class, BoundCameraStandIn::class, RecorderStandIn::class, RecordingStandIn::class]).
package standin.camera

import android.content.Context
import android.net.Uri
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.camera.core.impl.CameraConfig
import androidx.camera.core.impl.CameraConfigs
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.AudioStats
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.OutputOptions
import androidx.camera.video.OutputResults
import androidx.camera.video.PendingRecording
import androidx.camera.video.Recording
import androidx.camera.video.RecordingStats
import androidx.camera.video.VideoRecordEvent
import androidx.core.util.Consumer
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** ProcessCameraProvider.getInstance: a provider at once, without CameraX's device set-up. */
@Implements(ProcessCameraProvider.Companion::class)
class CameraProviderStandIn {
    @Implementation
    fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(
        ReflectionHelpers.callConstructor(ProcessCameraProvider::class.java,
            ClassParameter.from(LifecycleCameraProviderImpl::class.java, LifecycleCameraProviderImpl())))
}

/** The provider's binding: the use cases are bound to a camera that gives no frames; [lensFacing] is the lens last bound. */
@Implements(ProcessCameraProvider::class)
class BoundCameraStandIn {
    private val bound = mutableListOf<UseCase>()

    @Implementation
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera {
        bound += useCases
        lensFacing = selector.lensFacing
        return NoFramesCamera
    }

    companion object {
        @Volatile
        var lensFacing: Int? = null
    }

    @Implementation
    fun unbindAll() = bound.clear()
}

/** A bound camera without a device behind it: it has no controls, and of its information only that it has no flash. */
object NoFramesCamera : Camera {
    override fun getCameraControl(): CameraControl = throw UnsupportedOperationException("the stand-in camera has no controls")
    override fun getCameraInfo(): CameraInfo = java.lang.reflect.Proxy.newProxyInstance(CameraInfo::class.java.classLoader, arrayOf(CameraInfo::class.java)) { _, method, _ ->
        if (method.name == "hasFlashUnit") false else throw UnsupportedOperationException("the stand-in camera has no information")
    } as CameraInfo
    override fun getExtendedConfig(): CameraConfig = CameraConfigs.defaultConfig()
}

/** Starting a recording: it starts at once and reports Start to its listener on the listener's executor. */
@Implements(PendingRecording::class)
class RecorderStandIn {
    @RealObject
    private lateinit var pending: PendingRecording

    @Implementation
    fun start(executor: Executor, listener: Consumer<VideoRecordEvent>): Recording {
        val recording = ReflectionHelpers.callStaticMethod<Recording>(Recording::class.java, "from",
            ClassParameter.from(PendingRecording::class.java, pending), ClassParameter.from(Long::class.javaPrimitiveType, System.nanoTime()))
        listeners[recording] = executor to listener
        val start = ReflectionHelpers.callStaticMethod<VideoRecordEvent>(VideoRecordEvent::class.java, "start",
            ClassParameter.from(OutputOptions::class.java, ReflectionHelpers.getField<OutputOptions>(pending, "outputOptions")), ClassParameter.from(RecordingStats::class.java, stats(0)))
        executor.execute { listener.accept(start) }
        return recording
    }

    companion object {
        val listeners = ConcurrentHashMap<Recording, Pair<Executor, Consumer<VideoRecordEvent>>>()

        fun stats(bytes: Long): RecordingStats {
            val audio = ReflectionHelpers.callStaticMethod<AudioStats>(AudioStats::class.java, "of",
                ClassParameter.from(Int::class.javaPrimitiveType, AudioStats.AUDIO_STATE_DISABLED), ClassParameter.from(Throwable::class.java, null),
                ClassParameter.from(Double::class.javaPrimitiveType, 0.0), ClassParameter.from(Long::class.javaPrimitiveType, 0L))
            return ReflectionHelpers.callStaticMethod(RecordingStats::class.java, "of", ClassParameter.from(Long::class.javaPrimitiveType, 0L),
                ClassParameter.from(Long::class.javaPrimitiveType, bytes), ClassParameter.from(AudioStats::class.java, audio))
        }
    }
}

/** Stopping (or closing) a recording: the output file gets [VIDEO_NOTE_MP4] and the listener Finalize without an error. */
@Implements(Recording::class)
class RecordingStandIn {
    @RealObject
    private lateinit var recording: Recording

    @Implementation
    fun stop() = finish()

    @Implementation
    fun close() = finish()

    private fun finish() {
        if (ReflectionHelpers.getField<AtomicBoolean>(recording, "mIsClosed").getAndSet(true)) return
        val (executor, listener) = RecorderStandIn.listeners.remove(recording) ?: return
        val options = ReflectionHelpers.getField<OutputOptions>(recording, "mOutputOptions")
        val file = (options as FileOutputOptions).file
        file.writeBytes(VIDEO_NOTE_MP4)
        val results = ReflectionHelpers.callStaticMethod<OutputResults>(OutputResults::class.java, "of", ClassParameter.from(Uri::class.java, Uri.fromFile(file)))
        val finalize = ReflectionHelpers.callStaticMethod<VideoRecordEvent>(VideoRecordEvent::class.java, "finalize",
            ClassParameter.from(OutputOptions::class.java, options), ClassParameter.from(RecordingStats::class.java, RecorderStandIn.stats(file.length())),
            ClassParameter.from(OutputResults::class.java, results))
        executor.execute { listener.accept(finalize) }
    }

    companion object {
        /** A one-second MPEG-4 video of one 16×16 H.264 frame (its picture data left out), as the recorder writes one. */
        val VIDEO_NOTE_MP4: ByteArray by lazy { oneFrameMp4() }

        private fun box(type: String, vararg parts: ByteArray): ByteArray {
            val body = parts.fold(ByteArray(0)) { a, b -> a + b }
            return int(8 + body.size) + type.toByteArray() + body
        }

        private fun int(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())
        private fun short(v: Int) = byteArrayOf((v ushr 8).toByte(), v.toByte())
        private fun zeros(n: Int) = ByteArray(n)
        private fun ints(vararg v: Int) = v.fold(ByteArray(0)) { a, b -> a + int(b) }
        private val matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)

        private fun oneFrameMp4(): ByteArray {
            val sps = byteArrayOf(0x67, 0x42, 0xC0.toByte(), 0x0A, 0xDA.toByte(), 0x79)
            val pps = byteArrayOf(0x68, 0xCE.toByte(), 0x38, 0x80.toByte())
            val sample = int(4) + byteArrayOf(0x65, 0x88.toByte(), 0x84.toByte(), 0x00)
            val avcC = box("avcC", byteArrayOf(1, 0x42, 0xC0.toByte(), 0x0A, 0xFF.toByte(), 0xE1.toByte()), short(sps.size), sps,
                byteArrayOf(1), short(pps.size), pps)
            val avc1 = box("avc1", zeros(6), short(1), zeros(16), short(16), short(16), int(0x480000), int(0x480000), int(0),
                short(1), zeros(32), short(0x18), short(0xFFFF), avcC)
            fun stbl(chunkOffset: Int) = box("stbl", box("stsd", int(0), int(1), avc1), box("stts", int(0), ints(1, 1, 1000)),
                box("stss", int(0), ints(1, 1)), box("stsc", int(0), ints(1, 1, 1, 1)), box("stsz", int(0), ints(0, 1, sample.size)),
                box("stco", int(0), ints(1, chunkOffset)))
            fun moov(chunkOffset: Int) = box("moov",
                box("mvhd", int(0), int(0), int(0), int(1000), int(1000), int(0x10000), short(0x100), zeros(10), matrix, zeros(24), int(2)),
                box("trak",
                    box("tkhd", int(3), int(0), int(0), int(1), int(0), int(1000), zeros(8), short(0), short(0), short(0), short(0),
                        matrix, int(16 shl 16), int(16 shl 16)),
                    box("mdia",
                        box("mdhd", int(0), int(0), int(0), int(1000), int(1000), short(0x55C4), short(0)),
                        box("hdlr", int(0), int(0), "vide".toByteArray(), zeros(12), "VideoHandle".toByteArray() + byteArrayOf(0)),
                        box("minf", box("vmhd", int(1), zeros(8)), box("dinf", box("dref", int(0), int(1), box("url ", int(1)))),
                            stbl(chunkOffset)))))
            val ftyp = box("ftyp", "isom".toByteArray(), int(0x200), "isomiso2avc1mp41".toByteArray())
            val moovSize = moov(0).size
            return ftyp + moov(ftyp.size + moovSize + 8) + box("mdat", sample)
        }
    }
}
