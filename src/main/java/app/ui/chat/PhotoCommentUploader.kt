/*
 * Uploads a photo as a comment on a message. upload checks its inputs and the session, builds a
 * multipart form, posts it, and returns the parsed comment with the server's comment count. Every
 * failure it raises itself is a MessageException carrying a user-facing message. invoke simply
 * delegates to upload.
 */
package app.ui.chat

import app.api.ApiClient
import app.api.ChannelComment
import app.api.MessageException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class PhotoCommentUploader(
    private val api: ApiClient,
    private val messageId: Int,
    private val imageBytes: ByteArray,
    private val fileName: String,
    private val caption: String,
    private val replyToId: Int?
) {
    suspend fun upload(): Pair<ChannelComment?, Int?> {
        // The sent file name is unique per call through the nanosecond clock. The extension is png
        // only when fileName contains "png" in any case, so "shot.PNG" gives .png and anything
        // else gives .jpg.
        val safeName = "comment_${System.nanoTime()}." + (if (fileName.contains("png", ignoreCase = true)) "png" else "jpg")
        if (messageId <= 0) throw MessageException("Некорректный пост")
        if (imageBytes.isEmpty()) throw MessageException("Пустое фото")
        // The limit is 12,582,912 bytes. A photo of exactly that size is still accepted.
        if (imageBytes.size > 12 * 1024 * 1024) throw MessageException("Фото слишком большое (макс. 12 МБ)")
        val token = api.sessionProvider() ?: ""
        // A missing token becomes an empty string, so both the null case and the blank case end
        // here.
        if (token.isBlank()) throw MessageException("Нет сессии — войдите снова")
        val image = imageBytes.toRequestBody(fileName.ifBlank { "image/jpeg" }.toMediaType())
        val body = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("action", "add")
            addFormDataPart("messageId", messageId.toString())
            addFormDataPart("mobile_session_token", token)
            addPart(MultipartBody.Part.createFormData("image", safeName, image))
            val cap = caption.trim()
            if (cap.isNotEmpty()) addFormDataPart("text", cap)
            // A reply id that is null, zero or negative is left out of the form.
            replyToId?.takeIf { it > 0 }?.let { addFormDataPart("replyToId", it.toString()) }
        }.build()
        val json = api.postMultipart("/messages-channel-comments.php", body)
        // The server's own error text is used when it sends one.
        if (!json.optBoolean("success")) throw MessageException(json.optString("error", "Не удалось отправить фото"))
        val data = json.optJSONObject("data") ?: throw MessageException("Пустой ответ сервера")
        val commentJson = data.optJSONObject("comment") ?: throw MessageException("Комментарий не получен")
        val comment = ApiClient.parseChannelComment(commentJson)
        // Both key spellings are accepted, with the camelCase key checked first. If neither key is
        // present, the count is 0.
        val commentsCount = when {
            data.has("commentsCount") -> data.optInt("commentsCount")
            data.has("comments_count") -> data.optInt("comments_count")
            else -> 0
        }
        return Pair(comment, commentsCount)
    }

    /** The upload under the call SendPhotoLambda makes. */
    suspend operator fun invoke() = upload()
}
