package app.api

import android.util.Log
import app.rtc.parseCallSession
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicReference
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class ApiClient(
    /** Источник токена мобильной сессии. */
    val sessionProvider: () -> String?,
    val mediaType: MediaType,
    val httpClient: OkHttpClient,
    val httpClient2: OkHttpClient,
) {
    /**
     * Volatile so a value written by one thread is seen by readers on other threads.
     */
    @Volatile
    var cache: Streak? = null

    companion object {
        /**
         * Массив `messages`; null → пустой список. Поля читаются в camelCase и snake_case.
         */
        fun parseMessages(
            arr: JSONArray?
        ): List<ChannelStatsPost> {
            if (arr == null) return emptyList<ChannelStatsPost>()
            val build = buildList {
                val length = arr.length()
                for (i in 0 until length) {
                    val o = arr.optJSONObject(i) ?: continue
                    // The snake_case id is used only when the camelCase id is missing or not
                    // positive. Entries with neither, and non-object entries, are skipped.
                    val mid =
                        o.optInt("messageId").takeIf { it > 0 }
                            ?: o.optInt("message_id")
                        .takeIf { it > 0 }
                            ?: continue
                    add(
                        ChannelStatsPost(
                            messageId = mid,
                            preview = o.optString("preview"),
                            viewsCount = o.optInt("viewsCount").takeIf { it >= 0 }
                                ?: o.optInt("views_count"),
                            commentsCount = o.optInt("commentsCount").takeIf { it >= 0 }
                                ?: o.optInt("comments_count"),
                            viewsInPeriod = o.optInt("viewsInPeriod").takeIf { it >= 0 }
                                ?: o.optInt("views_in_period"),
                            createdAt = o.optString("createdAt")
                                .ifBlank { o.optString("created_at") },
                            hasImage = o.optBoolean("hasImage", false)
                                    || o.optBoolean("has_image", false)
                        )
                    )
                }
            }
            return build
        }

        fun updateGroup(
            apiClient: ApiClient,
            groupId: Int,
            title: String? = null,
            description: String? = null,
            avatar: ByteArray? = null,
            avatarMime: String = "image/jpeg",
        ): GroupUpdateResult {
            // Non-positive ids are rejected before any request is built.
            if (groupId <= 0) throw MessageException("Некорректная группа")
            val sess = apiClient.sessionProvider.invoke().orEmpty()
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            builder.addFormDataPart("groupId", groupId.toString())
            if (sess.isNotBlank()) {
                builder.addFormDataPart("mobile_session_token", sess)
            }
            // A null title or description leaves the field out. A non-null one is sent trimmed, so
            // a blank value goes out as an empty string.
            if (title != null) {
                builder.addFormDataPart("title", title.trim())
            }
            if (description != null) {
                builder.addFormDataPart("description", description.trim())
            }
            if (avatar != null && avatar.isNotEmpty()) {
                // The file name follows the MIME type: a type ending in "png" gives avatar.png;
                // anything else gives avatar.jpg.
                val ext = if (avatarMime.endsWith("png")) {
                    "avatar.png"
                } else {
                    "avatar.jpg"
                }
                val fileBody = avatar.toRequestBody(avatarMime.toMediaTypeOrNull())
                builder.addFormDataPart("avatar", ext, fileBody)
            }
            val root = apiClient.postForm("/messages-group-update.php", builder.build())
            return if (root.optBoolean("success")) {
                val data = root.optJSONObject("data")
                GroupUpdateResult(
                    title = data?.optString("title").orEmpty(),
                    description = data?.optString("description").orEmpty(),
                    avatarUrl = AvatarUrls.resolve(data?.optString("avatar").orEmpty()),
                )
            } else {
                // The message comes from "error", then from "message", then falls back to a fixed
                // text.
                val err = root.optString("error").ifBlank {
                    root.optString("message").ifBlank { "Не удалось обновить группу" }
                }
                throw MessageException(err)
            }
        }

        fun execute(
            client: OkHttpClient,
            request: Request,
            activeCall: AtomicReference<app.api.Call?>?,
        ): JSONObject {
            val call = client.newCall(request)
            activeCall?.set(call)
            // Registering the call lets another thread cancel it while this thread blocks in
            // execute().
            try {
                val response = call.execute()
                response.use {
                    val text = it.body?.string().orEmpty()
                    // The body is cut to 220 characters in the log and to 120 in the error
                    // message.
                    Log.d(
                        "LumoApi",
                        "${request.method} ${request.url.encodedPath} -> ${it.code} ${
                            text.take(
                                220
                            )
                        }"
                    )
                    val root = try {
                        // An empty body parses as an empty object rather than failing.
                        JSONObject(text.ifBlank { "{}" })
                    } catch (e: Exception) {
                        throw MessageException(
                            "Некорректный ответ сервера (${it.code}): ${
                                text.take(
                                    120
                                )
                            }"
                        )
                    }
                    // A non-2xx response that still carries "success" is returned, so callers can
                    // read the server's error text. Only bodies without that field fail with the
                    // bare HTTP code.
                    if (!it.isSuccessful && !root.has("success")) {
                        throw MessageException("HTTP ${it.code}")
                    }
                    return root
                }
            } catch (e: IOException) {
                // An IOException caused by cancel() becomes a "cancelled" MessageException; any
                // other IOException is rethrown unchanged.
                if (call.isCanceled()) throw MessageException("Отменено")
                throw e
            } finally {
                // This clears the reference only if it still holds this call, so a newer call
                // stored by another request is kept.
                activeCall?.compareAndSet(call, null)
            }
        }

        fun parseGroup(obj: JSONObject?): ChatFolder? {
            if (obj == null) return null
            val id = obj.optInt("id")
            val title = obj.optString("title")
            // A group needs a positive id and a non-empty title; otherwise null is returned.
            if (id <= 0 || title.isEmpty()) return null
            return ChatFolder(
                id = id,
                title = title,
                chatCount = obj.optInt("chatCount").takeIf { it != 0 }
                    ?: obj.optInt("chat_count"),
                sortOrder = obj.optInt("sortOrder").takeIf { it != 0 }
                    ?: obj.optInt("sort_order"),
            )
        }

        /**
         * Разбор серии (streak) из ответа API; null → null. Поля в snake_case и camelCase.
         */
        fun parseStreak(obj: JSONObject?): Streak? {
            if (obj == null) return null

            // A negative streak is stored as 0.
            val streak = obj.optInt("streak").let { s -> if (s >= 0) s else 0 }
            val active = obj.optBoolean("active", false)
            val frozen = obj.optBoolean("frozen", false)
            // If the snake_case key is present it wins, even when its value is 0.
            val todayParticipants =
                if (obj.has("today_participants")) obj.optInt("today_participants")
                else obj.optInt("todayParticipants")
            val todayComplete = obj.optBoolean("today_complete", false) ||
                    obj.optBoolean("todayComplete", false)
            // The value is clamped to at least 2, so a missing or smaller value gives 2.
            val requiredParticipants =
                (if (obj.has("required_participants")) obj.optInt("required_participants")
                else obj.optInt("requiredParticipants")).let { v -> if (v >= 2) v else 2 }
            val broken = obj.optBoolean("broken", false)
            val brokenStreakCount =
                if (obj.has("broken_streak_count")) obj.optInt("broken_streak_count")
                else obj.optInt("brokenStreakCount")
            val canRestore = obj.optBoolean("can_restore", false) ||
                    obj.optBoolean("canRestore", false)
            val restorationsRemaining =
                if (obj.has("restorations_remaining")) obj.optInt("restorations_remaining")
                else obj.optInt("restorationsRemaining")
            // Zero, negative or missing gives 2.
            val restorationsLimit =
                (if (obj.has("restorations_limit")) obj.optInt("restorations_limit")
                else obj.optInt("restorationsLimit"))
                    .let { v -> if (v > 0) v else 2 }
            return Streak(
                streak = streak,
                active = active,
                frozen = frozen,
                todayParticipants = todayParticipants,
                todayComplete = todayComplete,
                requiredParticipants = requiredParticipants,
                broken = broken,
                brokenStreakCount = brokenStreakCount,
                canRestore = canRestore,
                restorationsRemaining = restorationsRemaining,
                restorationsLimit = restorationsLimit,
            )
        }

        fun parseProfile(data: JSONObject): TwintyEditableProfile = TwintyEditableProfile(
            serverUserId = data.optInt("id"),
            username = data.optString("username"),
            fullName = data.optString("fullName").ifBlank { data.optString("username") },
            bio = data.optString("bio"),
            website = data.optString("website"),
            location = data.optString("location"),
            phone = data.optString("phone"),
            avatarUrl = AvatarUrls.resolve(data.optString("avatar")),
            fullNameLocked = data.optBoolean("nameFieldLocked"),
            nowPreset = data.optString("nowStatusPreset"),
            nowText = data.optString("nowStatusText"),
            accountCategory = data.optString("accountCategory"),
            vkUrl = data.optString("vkUrl"),
            telegramUrl = data.optString("telegramUrl"),
            okUrl = data.optString("okUrl"),
            rutubeUrl = data.optString("rutubeUrl"),
            maxUrl = data.optString("maxUrl"),
            isPremium = data.optBoolean("isPremium", false)
                    || data.optBoolean("is_premium", false),
        )
    }

    fun getCallStatus(callId: String): Call? {
        val id = callId.trim()
        // A blank id returns null without a request. The id is URL-encoded because it goes into
        // the query string.
        if (id.isBlank()) return null
        val root = fetchJson("/calls.php?action=status&callId=${URLEncoder.encode(id, "UTF-8")}")
        // An unsuccessful response yields null instead of an exception.
        if (!root.optBoolean("success", false)) return null
        return parseCallSession(root.optJSONObject("call"))
    }

    /** GET-запрос к мобильному API через [httpClient]. */
    fun fetchJson(path: String): JSONObject {
        val builder = Request.Builder()
        // The path is appended to the base as is, so it must start with "/" and may carry a query
        // string.
        builder.url("https://lumo.example/api/mobile$path")
        builder.get()
        applyRequestHeaders(builder, true)
        val request = builder.build()
        // No call reference is kept, so these GETs cannot be cancelled through execute().
        return execute(httpClient, request, null)
    }

    /** Срок неактивности аккаунта в месяцах (1, 3 или 6) из настроек. */
    fun getAccountInactivityMonths(): Int {
        val root = fetchJson("/settings.php")
        if (!root.optBoolean("success")) {
            throw MessageException(root.optString("error", "Не удалось загрузить настройки"))
        }
        val m = root.optJSONObject("data")?.optInt("accountInactivityMonths", 6) ?: 6
        // A missing key defaults to 6, and any value other than 1, 3 or 6 is replaced by 6.
        return when (m) {
            1, 3, 6 -> m
            else -> 6
        }
    }

}
