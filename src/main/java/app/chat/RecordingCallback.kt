/*
 * Receives CameraX recording events for one output file and decides what happens to that file when
 * the recording ends. Start stamps the start time in the shared LongRef and reports success.
 * Finalize clears the recorder's current recording, consumes the isRecording and isReleased flags
 * and takes the first matching branch: restart with the other lens, discard after a release,
 * report an error, or hand the file and its duration to onFinished. The shared VideoNoteRecorder
 * carries the camera objects and stored callbacks that a restart needs.
 */
package app.chat

import androidx.camera.core.CameraSelector
import androidx.camera.video.VideoRecordEvent
import androidx.core.util.Consumer
import java.io.File
import kotlin.jvm.internal.Ref

class RecordingCallback(
    private val startTime: Ref.LongRef,
    private val onSuccess: () -> Unit,
    private val recorderState: VideoNoteRecorder,
    private val outputFile: File,
    private val onError: (String) -> Unit,
    private val onFinished: (File, Long) -> Unit
) : Consumer<VideoRecordEvent> {
    override fun accept(event: VideoRecordEvent) {
        when (event) {
            is VideoRecordEvent.Start -> {
                // Written here and read at Finalize; a value of 0 or less means no Start was seen,
                // which gives a duration of 0.
                startTime.element = System.currentTimeMillis()
                onSuccess.invoke()
            }
            is VideoRecordEvent.Finalize -> {
                recorderState.recording = null
                // getAndSet consumes each flag, so it affects only this Finalize and not the next
                // recording.
                val wasRecording = recorderState.isRecording.getAndSet(false)
                val wasReleased = recorderState.isReleased.getAndSet(false)
                // Example: a start at 10000 and a finalize at 13500 give 3500 ms.
                val duration = if (startTime.element > 0L) {
                    System.currentTimeMillis() - startTime.element
                } else {
                    0L
                }
                if (wasRecording) {
                    // Recording was stopped to switch cameras: rebind with the other lens and restart.
                    outputFile.delete()
                    val owner = recorderState.lifecycleOwner
                    val preview = recorderState.previewView
                    val provider = recorderState.cameraProvider
                    // If any of the three is missing, the file has already been deleted and no
                    // callback runs.
                    if (owner != null && preview != null && provider != null) {
                        // Front switches to back, and any other value switches to front.
                        recorderState.lensFacing = if (recorderState.lensFacing == CameraSelector.LENS_FACING_FRONT) {
                            CameraSelector.LENS_FACING_BACK
                        } else {
                            CameraSelector.LENS_FACING_FRONT
                        }
                        recorderState.isPaused = false
                        try {
                            recorderState.bindCamera(owner, preview, provider)
                            // videoListener runs at most once per switch because it is cleared
                            // right after.
                            recorderState.videoListener?.invoke()
                            recorderState.videoListener = null
                            val nextStarted = recorderState.onStarted
                            val nextFinished = recorderState.onFinished
                            val nextError = recorderState.onError
                            // The new recording starts only when all three stored callbacks are
                            // present.
                            if (nextStarted != null && nextFinished != null && nextError != null) {
                                recorderState.start(
                                    onStarted = nextStarted,
                                    onFinished = nextFinished,
                                    onError = nextError
                                )
                            }
                        } catch (error: Exception) {
                            // Failures from binding or starting go to the stored onError, with a
                            // fixed text when the exception has no message.
                            recorderState.onError?.invoke(
                                error.message ?: "Не удалось переключить камеру"
                            )
                        }
                    }
                } else if (wasReleased) {
                    outputFile.delete()
                    // The recorder's outputFile is cleared only while it still points at this
                    // file, so a newer recording's file is left alone.
                    if (recorderState.outputFile == outputFile) {
                        recorderState.outputFile = null
                    }
                } else if (event.error != 0) {
                    outputFile.delete()
                    if (recorderState.outputFile == outputFile) {
                        recorderState.outputFile = null
                    }
                    // No error is reported once the recorder has been stopped.
                    if (!recorderState.isStopped.get()) {
                        onError.invoke(event.cause?.message ?: "Ошибка записи")
                    }
                } else {
                    if (recorderState.outputFile == outputFile) {
                        recorderState.outputFile = null
                    }
                    // coerceAtLeast keeps the duration from going negative if the clock moved
                    // back.
                    onFinished.invoke(outputFile, duration.coerceAtLeast(0L))
                }
            }
            else -> Unit
        }
    }
}
