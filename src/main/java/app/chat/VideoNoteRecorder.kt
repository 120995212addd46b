package app.chat

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.ui.chat.InitResult
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Records a video note (round video) with CameraX into cacheDir/video_note.mp4. The flags tell
 * RecordingCallback why a recording ended: isRecording = stopped to switch the camera, isReleased =
 * dropped, isStopped = stopped by the user (no error report).
 */
class VideoNoteRecorder(val app: Context) {
    var lensFacing: Int = CameraSelector.LENS_FACING_FRONT
    var outputFile: File? = null
    var recording: Recording? = null
    val isRecording = AtomicBoolean(false)
    val isReleased = AtomicBoolean(false)
    val isStopped = AtomicBoolean(false)
    var isPaused = false
    var camera: Camera? = null
    var cameraProvider: ProcessCameraProvider? = null
    var previewView: PreviewView? = null
    var lifecycleOwner: LifecycleOwner? = null
    var videoListener: (() -> Unit)? = null
    var onStarted: (() -> Unit)? = null
    var onFinished: ((File) -> Unit)? = null
    var onError: ((String) -> Unit)? = null
    var onCameraError: ((String) -> Unit)? = null
    private var videoCapture: VideoCapture<Recorder>? = null
    private val state = MutableStateFlow<InitResult>(InitResult.NotInit)
    private val controller = MutableStateFlow<VideoNoteRecorder?>(null)
    private var startedAt: Long? = null

    /** The recording's state for VideoNoteRecordOverlay (InitResult). */
    fun getInitProvider(): StateFlow<InitResult> = state

    /** This recorder once CameraX's provider is ready (null until then); the first call asks CameraX for it. */
    fun getControllerFlow(): StateFlow<VideoNoteRecorder?> {
        if (cameraProvider == null && state.value == InitResult.NotInit) {
            state.value = InitResult.Init
            val future = ProcessCameraProvider.getInstance(app)
            future.addListener({
                try {
                    cameraProvider = future.get()
                    controller.value = this
                } catch (e: Exception) {
                    state.value = InitResult.Failed(e.message ?: "Камера недоступна")
                }
            }, ContextCompat.getMainExecutor(app))
        }
        return controller
    }

    /** When the recording started (ms): null before it starts, 0 once it has ended. */
    fun getPreBindPollTask(): Long? = startedAt

    /** Binds the camera to [owner] with [preview] and records; the state follows the recording to its end. */
    fun record(owner: LifecycleOwner, preview: PreviewView) {
        val provider = cameraProvider ?: return
        state.value = InitResult.Paused
        bindCamera(provider, owner, preview) { startedAt = 0L; state.value = InitResult.Failed(it) }
        if (videoCapture == null) return
        start(
            onStarted = { startedAt = System.currentTimeMillis(); state.value = InitResult.Processing },
            onFinished = { startedAt = 0L; state.value = InitResult.Applied(it) },
            onError = { startedAt = 0L; state.value = InitResult.Failed(it) },
        )
    }

    /** Binds preview and video capture of the current lens to the owner's lifecycle. */
    fun bindCamera(owner: LifecycleOwner, preview: PreviewView, provider: ProcessCameraProvider) {
        lifecycleOwner = owner
        previewView = preview
        cameraProvider = provider
        val previewCase = Preview.Builder().build().also { it.setSurfaceProvider(preview.surfaceProvider) }
        val capture = VideoCapture.withOutput(Recorder.Builder().setQualitySelector(QualitySelector.from(Quality.SD)).build())
        provider.unbindAll()
        camera = provider.bindToLifecycle(owner, CameraSelector.Builder().requireLensFacing(lensFacing).build(), previewCase, capture)
        videoCapture = capture
    }

    fun bindCamera(provider: ProcessCameraProvider, owner: LifecycleOwner, preview: PreviewView, onCameraError: (String) -> Unit) {
        try {
            bindCamera(owner, preview, provider)
        } catch (e: Exception) {
            onCameraError(e.message ?: "Камера недоступна")
        }
    }

    /** Starts recording; the callbacks are kept so a camera switch can restart it. */
    @SuppressLint("MissingPermission")
    fun start(onStarted: () -> Unit, onFinished: (File) -> Unit, onError: (String) -> Unit) {
        this.onStarted = onStarted
        this.onFinished = onFinished
        this.onError = onError
        val capture = videoCapture ?: return onError("Камера не готова")
        val file = File(app.cacheDir, "video_note.mp4")
        file.delete()
        outputFile = file
        isStopped.set(false)
        var pending = capture.output.prepareRecording(app, FileOutputOptions.Builder(file).build())
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            pending = pending.withAudioEnabled()
        }
        val callback = RecordingCallback(Ref.LongRef(), onStarted, this, file, onError) { recorded, _ -> onFinished(recorded) }
        recording = pending.start(ContextCompat.getMainExecutor(app), callback)
    }

    fun startRecording(onStarted: () -> Unit, onFinished: (File) -> Unit, onError: (String) -> Unit) =
        start(onStarted, onFinished, onError)

    /** Ends the recording; the file is then handed to onFinished. */
    fun stop() {
        isStopped.set(true)
        recording?.stop()
    }

    /** send = stop and deliver the file; otherwise the recording is dropped. */
    fun stopRecording(send: Boolean) {
        if (send) stop() else {
            if (recording != null) isReleased.set(true)
            if (state.value !is InitResult.Applied) state.value = InitResult.Finalize
            recording?.close()
            recording = null
        }
    }

    /** Drops any recording and frees the camera. */
    fun release() {
        stopRecording(false)
        cameraProvider?.unbindAll()
        camera = null
    }
}
