/*
 * Holds callback objects typed as untyped two-argument functions. Each one casts its arguments to
 * concrete types, updates shared Compose state, then passes the result on. A cast throws if a
 * caller passes other types, and each callback returns Unit because the declared return type is
 * Any?.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.ChatMessage
import java.io.File

private class DownloadCallbacks(
    private val message: ChatMessage?,
    private val setStatus: (Boolean, String) -> Unit,
    private val onDone: (String, Int, Int?) -> Unit,
    private val isDownloading: MutableState<Boolean>
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val file = p1 as java.io.File
        val bytes = p2 as Int
        // The downloading flag is cleared before any callback runs, so the UI leaves its loading
        // state even if onDone throws.
        isDownloading.value = false
        // This is null when there is no message or when its id is not numeric, such as "abc".
        val messageId = message?.id?.toIntOrNull()
        setStatus(false, "text")
        onDone(file.absolutePath, bytes, messageId)
        return Unit
    }
}

private class LinkCallback(
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
    private val state2: MutableState<*>,
    private val state3: MutableState<*>,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val url = p1 as String
        val flag = p2 as Boolean
        // The URL and flag are forwarded unchanged to handleLink, together with the four states.
        handleLink(state, state1, state2, state3, url, flag)
        return Unit
    }
}

private class RecordingFinishedCallback(
    private val isRecording: MutableState<Boolean>,
    private val isCancelled: MutableState<Boolean>,
    private val onCancel: State<() -> Unit>,
    private val onRecorded: State<(File, Int) -> Unit>,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val file = p1 as File
        val durationMs = p2 as Long
        // A cancelled recording has its file deleted and is reported through onCancel, never
        // through onRecorded.
        isRecording.value = false
        if (isCancelled.value) {
            file.delete()
            onCancel.value()
        } else {
            // Rounded to whole seconds and kept within 1..60
            val seconds = ((500L + durationMs) / 1000L).toInt().coerceIn(1, 60)
            // Recordings shorter than 700 ms are discarded
            if (durationMs < 700L) {
                // The length check uses the raw milliseconds, so 650 ms is discarded even though
                // it would round to 1 second. For kept recordings, 1499 ms gives 1 second, 1500 ms
                // gives 2 seconds, and 75000 ms is capped at 60.
                file.delete()
                onCancel.value()
            } else {
                onRecorded.value(file, seconds)
            }
        }
        return Unit
    }
}
