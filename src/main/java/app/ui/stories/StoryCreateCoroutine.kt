/*
 * Builds and sends the multipart form that creates a story, then parses the story the server
 * returns. State values are read once at the start, and the input is checked before any request is
 * made. Optional fields are added only when they carry a meaningful value, so the server sees them
 * absent rather than empty.
 */
package app.ui.stories

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.FeedStory
import app.api.MessageException
import app.api.StoryEntity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun storyCreate(
    api: ApiClient,
    imageBytes: ByteArray,
    entities: List<StoryEntity>,
    mentionUserIds: List<Int>,
    durationHours: MutableState<Int>,
    aiGenerated: MutableState<Boolean>,
    adultContent: MutableState<Boolean>
): FeedStory {
    val fileName = "story_" + System.currentTimeMillis() + ".jpg"
    val duration = durationHours.value
    val ai = aiGenerated.value
    val adult = adultContent.value
    if (imageBytes.isEmpty()) throw MessageException("Пустое изображение")
    // 5 * 1024 * 1024 is 5,242,880 bytes, and anything larger is rejected before uploading.
    if (imageBytes.size > 5 * 1024 * 1024) throw MessageException("Файл слишком большой (максимум 5MB)")
    // A missing session is treated like a blank token and ends the call with an error.
    val token = api.sessionProvider() ?: ""
    if (token.isBlank()) throw MessageException("Нет сессии — войдите снова")
    val multipart = MultipartBody.Builder().apply {
        setType(MultipartBody.FORM)
        addFormDataPart("mobile_session_token", token)
        addFormDataPart(
            "image",
            fileName.ifBlank { "story.jpg" },
            imageBytes.toRequestBody("image/jpeg".toMediaType())
        )
        // The entities part is omitted when the list is empty. Each entity always sends kind and
        // text, but blank usernames and hrefs, ids of 0 or less and null coordinates are left out,
        // and a blank frame is sent as none.
        if (entities.isNotEmpty()) {
            val entitiesJson = JSONArray().apply {
                entities.forEach { entity ->
                    put(
                        JSONObject()
                            .put("kind", entity.kind)
                            .put("text", entity.text)
                            .apply {
                                entity.username?.takeIf { it.isNotBlank() }?.let { put("username", it) }
                                entity.userId?.takeIf { it > 0 }?.let { put("userId", it) }
                                entity.href?.takeIf { it.isNotBlank() }?.let { put("href", it) }
                                entity.x?.let { put("x", it.toDouble()) }
                                entity.y?.let { put("y", it.toDouble()) }
                                put("frame", entity.frame.ifBlank { "none" })
                            }
                    )
                }
            }.toString()
            addFormDataPart("story_entities", entitiesJson)
        }
        // For example, [5, 5, 0, 7] becomes the JSON text [5,7], and an empty result sends no
        // part.
        val mentionsJson = mentionUserIds
            .filter { it > 0 }
            .distinct()
            .takeIf { it.isNotEmpty() }
            ?.let { JSONArray(it).toString() }
        if (mentionsJson != null) addFormDataPart("mention_user_ids", mentionsJson)
        if (ai) addFormDataPart("ai_generated", "1")
        if (adult) addFormDataPart("adult_content", "1")
        // Only 24, 48 or 72 are sent; any other value, such as 36, omits the field.
        if (duration in listOf(24, 48, 72)) addFormDataPart("duration_hours", duration.toString())
    }
    val response = api.postMultipart("/story-create.php", multipart.build())
    if (!response.optBoolean("success")) throw MessageException(response.optString("error", "Не удалось создать историю"))
    // The story object is accepted under data.story or at the top level, and an error is thrown if
    // neither is present.
    val payload = response.optJSONObject("data")?.optJSONObject("story") ?: response.optJSONObject("story") ?: throw MessageException("Некорректный ответ сервера")
    return ApiClient.parseStory(payload)
}
