package app.ui.chat

import java.io.File

/**
 * A video note recording's state, as VideoNoteRecorder reports it to VideoNoteRecordOverlay: NotInit until the
 * camera is ready, Init once it is, Paused while the camera is bound and the recording starts, Processing while it
 * records; it ends in Applied (the recorded file), Finalize (dropped) or Failed.
 */
sealed class InitResult {
    object NotInit : InitResult()
    object Init : InitResult()
    object Paused : InitResult()
    object Processing : InitResult()
    object Finalize : InitResult()
    data class Failed(val message: String) : InitResult()
    data class Applied(val myFile: File) : InitResult()
}
