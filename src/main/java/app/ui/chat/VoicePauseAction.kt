package app.ui.chat

import androidx.compose.runtime.MutableState
import app.chat.VoiceRecorder

/**
 * The voice bar's "Пауза" / "Продолжить" (the shell's ActionHandler, kind 12, out with that class): pauses or resumes
 * [voiceRecorder]'s MediaRecorder, and the time paused is left out of its elapsedMs. [pausedState] follows only once
 * the recorder did it; with no recorder nothing changes. The bar stands only while recording.
 */
internal class VoicePauseAction(
    private val voiceRecorder: VoiceRecorder,
    private val pausedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val mediaRecorder = voiceRecorder.recorder ?: return
        if (pausedState.value) {
            if (voiceRecorder.paused) {
                try {
                    mediaRecorder.resume()
                    // Example: pause started at 10000, resumed at 13500, previous total 2000, giving 5500.
                    voiceRecorder.pausedDuration = System.currentTimeMillis() - voiceRecorder.pausedAt + voiceRecorder.pausedDuration
                    voiceRecorder.pausedAt = 0L
                    voiceRecorder.paused = false
                } catch (_: Exception) {
                    return
                }
            }
            pausedState.value = false
        } else {
            if (!voiceRecorder.paused) {
                try {
                    mediaRecorder.pause()
                    voiceRecorder.paused = true
                    voiceRecorder.pausedAt = System.currentTimeMillis()
                } catch (_: Exception) {
                    return
                }
            }
            pausedState.value = true
        }
    }
}
