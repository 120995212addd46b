package app.ui.chat

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.chat.VideoNoteRecorder
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun ChatStateCollector(
    recorder: VideoNoteRecorder,
    lifecycleOwner: LifecycleOwner,
    previewView: MutableState<androidx.camera.view.PreviewView?>,
    onError: State<(String) -> Unit>,
    isCameraReady: MutableState<Boolean>,
    isFrontCamera: MutableState<Boolean>,
    hasFlash: MutableState<Boolean>,
    isRecording: MutableState<Boolean>,
    recordingStartedAt: MutableLongState,
    recordedFile: MutableState<File?>,
    sendOnFinish: State<Boolean>,
    onRecorded: State<(File) -> Unit>,
) {
    // Returns without binding or recording while previewView is null.
    val preview = previewView.value ?: return
    val onCameraError: (String) -> Unit = { message -> onError.value(message) }
    // Привязываем камеру к жизненному циклу экрана, как только появилось превью.
    recorder.lifecycleOwner = lifecycleOwner
    recorder.previewView = preview
    recorder.onCameraError = onCameraError
    val app = recorder.app
    val cameraProviderFuture = ProcessCameraProvider.getInstance(app)
    // Binding runs on the main executor once the provider future completes. The flags set
    // afterwards wait for it.
    suspendCancellableCoroutine<Unit> { cont ->
        cameraProviderFuture.addListener(
            {
                try {
                    recorder.bindCamera(cameraProviderFuture.get(), lifecycleOwner, preview, onCameraError)
                } finally {
                    if (cont.isActive) cont.resume(Unit)
                }
            },
            ContextCompat.getMainExecutor(app),
        )
    }
    // Даём камере время запуститься, прежде чем обновлять флаги.
    delay(350L)
    // This is set after the binding attempt and a further 350 ms. So the check below depends
    // only on isRecording.
    isCameraReady.value = true
    isFrontCamera.value = recorder.lensFacing == 0
    val info = recorder.camera?.A?.e0
    // hasFlash stays false while the camera or its info is not yet available.
    hasFlash.value = info != null && info.b.k()
    if (!isRecording.value && isCameraReady.value) {
        // The second callback always stores the file, but hands it to onRecorded only if
        // sendOnFinish is true when recording finishes.
        recorder.startRecording(
            {
                isRecording.value = true
                recordingStartedAt.longValue = System.currentTimeMillis()
            },
            { file ->
                isRecording.value = false
                recordedFile.value = file
                if (sendOnFinish.value) onRecorded.value(file)
            },
            { message ->
                isRecording.value = false
                onError.value(message)
            },
        )
    }
}
