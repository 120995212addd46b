/*
 * Uploads one file's bytes through the API. withTimeout cancels the upload after 180 seconds, and
 * progress is written as a fraction into the progress state.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.withTimeout
import app.chat.ChatMessage
import app.api.ApiClient

suspend fun uploadFileJob(
    api: ApiClient,
    chatId: String,
    bytes: ByteArray,
    name: String,
    mimeType: String,
    index: Int,
    replyToMessageId: Int?,
    progress: MutableState<Float>,
    isUploading: MutableState<Boolean>,
    uploadError: MutableState<String?>,
    messages: SnapshotStateList<ChatMessage>,
    localId: String
) = withTimeout(180_000L) {
    // The total is raised to at least 1 to avoid dividing by zero. For example, 512 of 2048 bytes
    // gives 0.25, and 0 of 0 gives 0.
    api.uploadAttachment(
        file = bytes,
        fileName = name,
        mimeType = mimeType,
        onProgress = { uploadedBytes, totalBytes ->
            progress.value = uploadedBytes / totalBytes.toFloat().coerceAtLeast(1f)
        }
    )
}
