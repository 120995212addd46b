/*
 * Switches a video-note recorder between its two lens directions, then resets the camera controls
 * shown in the UI. An instance with switchId 0 only refreshes the shared states. Any other id
 * performs the switch and builds a switchId 0 instance as its completion step. That step is
 * registered as the recorder's videoListener before rebinding.
 */
package app.ui.chat

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.chat.VideoNoteRecorder
import androidx.camera.core.CameraSelector

class CameraSwitcher(
    private val videoNoteRecorder: VideoNoteRecorder,
    private val isFrontFacing: MutableState<Boolean>,
    private val torchAvailable: MutableState<Boolean>,
    private val torchOn: MutableState<Boolean>,
    private val zoom: MutableFloatState,
    private val isRecording: MutableState<Boolean>,
    private val recordingStart: MutableLongState,
    private val switchId: Int,
) : () -> Unit {

    override fun invoke() {
        when (switchId) {
            0 -> {
                // Lens value 0 counts as front-facing. Torch availability is read from the camera
                // that is now bound, and torch and zoom go back to their defaults.
                isFrontFacing.value = videoNoteRecorder.lensFacing == 0
                val camera = videoNoteRecorder.camera
                val info = if (camera != null) camera.cameraInfo else null
                torchAvailable.value = info != null && info.hasFlashUnit()
                torchOn.value = false
                zoom.floatValue = 1f
                // The start time is cleared only while a recording is in progress; otherwise it is
                // left as it was.
                if (isRecording.value) recordingStart.longValue = 0L
            }

            else -> {
                val onSwitched = CameraSwitcher(
                    videoNoteRecorder = videoNoteRecorder,
                    isFrontFacing = isFrontFacing,
                    torchAvailable = torchAvailable,
                    torchOn = torchOn,
                    zoom = zoom,
                    isRecording = isRecording,
                    recordingStart = recordingStart,
                    switchId = 0,
                )
                val lifecycleOwner = videoNoteRecorder.lifecycleOwner
                val previewView = videoNoteRecorder.previewView
                val provider = videoNoteRecorder.cameraProvider
                // Without an owner, a preview view and a provider there is nothing to rebind, so
                // the tap does nothing and no listener is registered.
                if (lifecycleOwner == null || previewView == null || provider == null) return

                // Вызывается после перебинда камеры.
                videoNoteRecorder.videoListener = onSwitched

                // Toggles between the two directions: 0 becomes 1, and any other value becomes 0.
                val targetLensFacing = if (videoNoteRecorder.lensFacing == 0) 1 else 0

                // Селектор камеры с нужным направлением.
                val targetSelector = CameraSelector.Builder().requireLensFacing(targetLensFacing).build()

                // Если проверку выполнить не удалось, считаем камеру доступной.
                val cameraAvailability = try {
                    provider.hasCamera(targetSelector)
                } catch (e: Exception) {
                    true
                }

                if (!cameraAvailability) {
                    videoNoteRecorder.onError?.invoke("Вторая камера недоступна")
                    return
                }

                // Если запись идет, закрываем ее.
                if (videoNoteRecorder.recording != null) {
                    // During an active recording the switch stops here. The flags are set and the
                    // recording is closed, but the lens is not changed and the registered listener
                    // stays in place.
                    videoNoteRecorder.isRecording.set(true)
                    videoNoteRecorder.isStopped.set(true)
                    runCatching { videoNoteRecorder.recording?.close() }
                    return
                }

                // Здесь делаем rebind через CameraProvider.
                videoNoteRecorder.lensFacing = targetLensFacing
                videoNoteRecorder.isPaused = false
                try {
                    videoNoteRecorder.bindCamera(lifecycleOwner, previewView, provider)
                    // On success the UI states are refreshed at once and the listener is cleared.
                    // On failure the listener stays set, and the exception message, or the
                    // fallback text, goes to onError.
                    onSwitched()
                    videoNoteRecorder.videoListener = null
                } catch (e: Exception) {
                    videoNoteRecorder.onError?.invoke(e.message ?: "Не удалось переключить камеру")
                }
            }
        }
    }
}
