package app.api

import android.support.v4.media.session.b_2
import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import okhttp3.MultipartBody

class ApiClient(
    private val sessionProvider: () -> String?,
    private val selfIdProvider: () -> Int,
) {

    fun sendMessage(
        chatId: String,
        text: String,
        replyToId: Int? = null,
        scheduleAt: String? = null,
        postButtons: List<PostButton>? = null,
        aiGenerated: Boolean = false,
        adultContent: Boolean = false,
    ): ChatMessage {
        // Whitespace-only text is rejected after trimming.
        val message = text.trim()
        if (message.isEmpty()) throw MessageException("Пустое сообщение")
        val parsed = b_2.u(chatId)
        if (b_2.s(parsed)) {
            throw MessageException("В этот чат нельзя писать")
        }
        // The session is checked up front, before any request, because the form fallback has to
        // send it as `mobile_session_token`.
        val session = sessionProvider().orEmpty()
        if (session.isBlank()) {
            throw MessageException("Нет сессии — войдите снова")
        }
        // Non-positive reply ids are treated as no reply.
        val replyId = replyToId?.takeIf { it > 0 }
        // A blank or whitespace-only schedule is treated as absent.
        val scheduleIso = scheduleAt?.trim()?.takeIf { it.isNotEmpty() }
        if (b_2.r(parsed)) {
            val groupId = b_2.o(parsed)
                ?: throw MessageException("Некорректная группа")
            val topicId = b_2.F(parsed)
            val gJson = JSONObject()
                .put("groupId", groupId)
                .put("message", message)
            if (replyId != null) gJson.put("replyToId", replyId)
            // topicId is sent only when it is positive. The form fallback keeps the same rule.
            if (topicId != null && topicId > 0) gJson.put("topicId", topicId)
            if (scheduleIso != null) gJson.put("schedule_publish_at", scheduleIso)
            if (aiGenerated) gJson.put("aiGenerated", true)
            if (adultContent) gJson.put("adultContent", true)
            if (!postButtons.isNullOrEmpty()) gJson.put("postButtons", entitiesToJson(postButtons))
            return try {
                sendMessage(postSignedJson("/messages-group-send.php", gJson, true), 0)
            } catch (e: MessageException) {
                throw e
            } catch (signedError: Exception) {
                // Если JSON-запрос не прошёл, повторяем отправку формой с токеном сессии.
                try {
                    val form = ChatParams(6)
                    form.setType(MultipartBody.FORM)
                    form.addFormField("groupId", groupId.toString())
                    form.addFormField("message", message)
                    form.addFormField("mobile_session_token", session)
                    if (replyId != null) form.addFormField("replyToId", replyId.toString())
                    if (topicId != null && topicId > 0) form.addFormField("topicId", topicId.toString())
                    if (scheduleIso != null) form.addFormField("schedule_publish_at", scheduleIso)
                    addContentFlags(form, aiGenerated, adultContent)
                    addPostButtons(form, postButtons)
                    sendMessage(postForm("/messages-group-send.php", form.build()), 0)
                } catch (formError: Exception) {
                    // The form failure's MessageException takes precedence. Any other failure is
                    // reported with the message of the first JSON failure, or a generic text if
                    // that message is null.
                    throw (formError as? MessageException)
                        ?: (signedError as? MessageException)
                        ?: MessageException(signedError.message ?: "Не удалось отправить")
                }
            }
        }
        // Scheduled publishing is only handled on the group branch above. A non-blank scheduleAt
        // on a direct chat is rejected before any request is made.
        if (scheduleIso != null) {
            throw MessageException("Отложенная публикация доступна только в каналах")
        }
        val receiverId = b_2.w(parsed)
            ?: throw MessageException("Некорректный чат: $chatId")
        if (receiverId <= 0) throw MessageException("Некорректный получатель")
        Log.i("ChatApi", "sendDm receiverId=$receiverId me=${selfIdProvider()}")
        val dmJson = JSONObject()
            .put("receiverId", receiverId)
            .put("message", message)
        if (replyId != null) dmJson.put("replyToId", replyId)
        return try {
            sendMessage(postSignedJson("/messages-send.php", dmJson, true), receiverId)
        } catch (e: MessageException) {
            throw e
        } catch (signedError: Exception) {
            // Если JSON-запрос не прошёл, повторяем отправку формой с токеном сессии.
            try {
                val form = ChatParams(6)
                form.setType(MultipartBody.FORM)
                form.addFormField("receiverId", receiverId.toString())
                form.addFormField("message", message)
                form.addFormField("mobile_session_token", session)
                if (replyId != null) form.addFormField("replyToId", replyId.toString())
                sendMessage(postForm("/messages-send.php", form.build()), receiverId)
            } catch (formError: Exception) {
                throw (formError as? MessageException)
                    ?: (signedError as? MessageException)
                    ?: MessageException(signedError.message ?: "Не удалось отправить")
            }
        }
    }

    @Throws(MessageException::class)
    fun getBusinessAccount(request: JSONObject): JSONObject? {
        val o = postSignedJson("/business-account.php", request, true)
        // optBoolean returns false for a missing key, so a response without `success` is treated
        // as an error.
        if (o.optBoolean("success") != true) {
            throw MessageException(o.optString("error", "Ошибка"))
        }
        // This returns null when the response has no `business` object.
        return o.optJSONObject("business")
    }

    /**
     * Отмечает пропущенные звонки просмотренными на сервере
     * (`calls.php` JSON `{ action: 'mark_missed_seen' }`) и возвращает `missedCount`.
     */
    fun getMissedCallsCount(): Int {
        val j = JSONObject().put("action", "mark_missed_seen")
        val o = postSignedJson("/calls.php", j, true)
        if (o.optBoolean("success") != true) {
            throw MessageException(
                o.optString("error").ifBlank { "Не удалось отметить" },
            )
        }
        // A missing count becomes 0, and negative values are clamped to 0.
        return o.optInt("missedCount", 0).coerceAtLeast(0)
    }

    @Throws(JSONException::class)
    fun markMessagesRead(chatId: String): Map<String, Int> {
        val parsed = b_2.u(chatId)
        if (b_2.s(parsed)) {
            val j = JSONObject().put("action", "mark_read")
            // Here only the action is posted, with no chat id, and the response is ignored.
            postJson("/messages-service-thread.php", j)
            return emptyMap()
        }
        val requestPayload: JSONObject
        if (b_2.r(parsed)) {
            val groupId = b_2.o(parsed) ?: return emptyMap()
            val topicId = b_2.F(parsed)
            requestPayload = JSONObject().put("groupId", groupId)
            if (topicId != null && topicId > 0) {
                requestPayload.put("topicId", topicId)
            }
        } else {
            val partnerId = b_2.w(parsed) ?: return emptyMap()
            // Marking the user's own chat sends no request.
            if (partnerId == selfIdProvider()) return emptyMap()
            requestPayload = JSONObject().put("partnerId", partnerId)
        }
        val response = postJson("/messages-mark-read.php", requestPayload)
        // Unlike the other calls, a missing `success` counts as success here. Only an explicit
        // false that comes with an `error` key yields an empty map.
        if (!response.optBoolean("success", true) && response.has("error")) return emptyMap()
        val viewsArray = response.optJSONArray("views") ?: return emptyMap()
        val result = mutableMapOf<String, Int>()
        val size = viewsArray.length()
        for (i in 0 until size) {
            val entryObject = viewsArray.optJSONObject(i) ?: continue
            // The id may arrive as a number or a string. Entries with a missing or blank id are
            // skipped.
            val messageId = entryObject.opt("id")?.toString().orEmpty()
            if (messageId.isBlank()) continue
            // The camelCase key is preferred over snake_case. If both are missing, the count is 0,
            // and negative counts are clamped to 0.
            var viewsCount =
                if (entryObject.has("viewsCount")) entryObject.optInt("viewsCount")
                else entryObject.optInt("views_count")
            if (viewsCount < 0) viewsCount = 0
            // If an id appears more than once, the later entry overwrites the earlier one.
            result[messageId] = viewsCount
        }
        return result
    }

    /** Очищает историю вызовов на сервере (`calls.php` → `clear_history`). */
    @Throws(JSONException::class, MessageException::class)
    fun clearCallHistory() {
        val j = JSONObject().put("action", "clear_history")
        val o = postSignedJson("/calls.php", j, true)
        if (o.optBoolean("success") != true) {
            throw MessageException(o.optString("error").ifBlank { "Не удалось очистить" })
        }
    }

    /**
     * Отмечает историю просмотренной (`/story-seen.php`).
     * Ошибки не пробрасываем.
     */
    fun markStorySeen(storyId: Int, fromHighlight: Boolean = false) {
        // Non-positive ids return without making a request.
        if (storyId <= 0) return
        try {
            val j = JSONObject().put("storyId", storyId)
            if (fromHighlight) j.put("fromHighlight", true)
            postSignedJson("/story-seen.php", j, true)
        } catch (e: Throwable) {
            Result.failure<Any?>(e)
        }
    }

    /**
     * Действие `clear_history_all`: очищает историю группы.
     */
    fun clearGroupHistory(groupId: Int) {
        if (groupId <= 0) throw MessageException("Некорректные данные")
        val j = JSONObject().put("action", "clear_history_all").put("groupId", groupId)
        val o = postSignedJson("/messages-group-actions.php", j, true)
        if (o.optBoolean("success") != true) {
            throw MessageException(
                o.optString("error", "Не удалось очистить историю"),
            )
        }
    }

    fun matchContacts(phonesNorm: List<String>): Map<String, UserHit> {
        // Each entry is trimmed before the length check and de-duplication. For example, ["
        // 1234567", "1234567", "123"] becomes ["1234567"].
        val normalized = phonesNorm.asSequence()
            .map { it.trim() }
            .filter { it.length >= 7 }
            .toList()
            .distinct()
        if (normalized.isEmpty()) return emptyMap()

        val out = mutableMapOf<String, UserHit>()
        // Phones are sent in batches of 100, so 250 phones make three requests (100, 100, 50). If
        // any batch fails, the whole call throws and matches from earlier batches are discarded.
        for (batch in normalized.chunked(100)) {
            val phones = JSONArray()
            for (p in batch) phones.put(p)
            val payload = JSONObject().put("phones", phones)
            val response = postSignedJson("/contacts-match.php", payload, true)
            if (response.optBoolean("success") != true) {
                throw MessageException(
                    response.optString("error", "Не удалось сопоставить контакты"),
                )
            }
            val matches = response.optJSONArray("matches") ?: JSONArray()
            for (i in 0 until matches.length()) {
                // getJSONObject throws JSONException when an element is not an object.
                val item = matches.getJSONObject(i)
                val phone = item.optString("phone").orEmpty()
                val id = item.optInt("id", 0)
                // Matches without a phone or a positive id are ignored. A phone matched again in a
                // later batch overwrites the earlier hit.
                if (phone.isNotBlank() && id > 0) {
                    out[phone] = UserHit(
                        id = id,
                        username = item.optString("username"),
                        fullName = item.optString("fullName").ifBlank {
                            item.optString("full_name")
                        },
                        avatar = item.optString("avatar").normalizePublicAvatarUrl(),
                    )
                }
            }
        }
        return out
    }

    /** GET `/messages-invite-status.php?partnerId=N`: статус приглашения и серия. */
    fun getInviteStatus(partnerId: Int): Pair<SeriesInviteStatus, Streak?> {
        // partnerId is inserted into the query string without any range check.
        val o = fetchJson("/messages-invite-status.php?partnerId=$partnerId")
        if (o.optBoolean("success") != true) {
            throw MessageException(
                o.optString("error", "Не удалось загрузить серию"),
            )
        }
        val invite = parseStatus(o.optJSONObject("inviteStatus"))
        val streak = parseStreak(o.optJSONObject("streak"))
        return invite to streak
    }

    fun performChatAction(chatId: String, action: String): JSONObject {
        val parsed = b_2.u(chatId)
        // In this case only the action is sent, with no group or partner id.
        if (b_2.s(parsed)) {
            val j = JSONObject().put("action", action)
            val resp = postSignedJson("/messages-service-thread.php", j, true)
            if (resp.optBoolean("success") != true) {
                throw MessageException(resp.optString("error", "Не удалось выполнить действие"))
            }
            // A missing `data` yields an empty object, so the caller never receives null.
            return resp.optJSONObject("data") ?: JSONObject()
        }
        val j = JSONObject().put("action", action)
        val endpoint: String
        if (b_2.r(parsed)) {
            val groupId = b_2.o(parsed) ?: throw MessageException("Некорректный чат")
            endpoint = "/messages-group-actions.php"
            j.put("groupId", groupId)
        } else {
            val partnerId = b_2.w(parsed) ?: throw MessageException("Некорректный чат")
            endpoint = "/messages-conversation-actions.php"
            j.put("partnerId", partnerId)
        }
        val resp = postSignedJson(endpoint, j, true)
        if (resp.optBoolean("success") != true) {
            throw MessageException(resp.optString("error", "Не удалось выполнить действие"))
        }
        return resp.optJSONObject("data") ?: JSONObject()
    }

    /** `messages-group-actions.php` → `set_member_permissions`. */
    fun updateGroupPermissions(
        groupId: Int,
        membersCanEdit: Boolean,
        membersCanAdd: Boolean,
        membersCanPin: Boolean,
        membersCanCall: Boolean,
        inviteEnabled: Boolean,
    ) {
        if (groupId <= 0) throw MessageException("Некорректные данные")
        val j = JSONObject()
            .put("action", "set_member_permissions")
            .put("groupId", groupId)
            .put("membersCanEdit", membersCanEdit)
            .put("membersCanAdd", membersCanAdd)
            .put("membersCanPin", membersCanPin)
            .put("membersCanCall", membersCanCall)
            .put("inviteEnabled", inviteEnabled)
        val o = postSignedJson("/messages-group-actions.php", j, true)
        if (o.optBoolean("success") != true) {
            throw MessageException(o.optString("error", "Не удалось обновить разрешения"))
        }
    }

    /**
     * `/highlights.php` с `action=pin`, id, pin.
     * Возвращает true, если сервер сообщил о закреплении (`data.isPinned` или `data.is_pinned`)
     * или закрепление было запрошено.
     */
    @Throws(JSONException::class, MessageException::class)
    fun setHighlightPinned(id: Int, pin: Boolean): Boolean {
        if (id <= 0) throw MessageException("Некорректная публикация")
        val j = JSONObject()
            .put("action", "pin")
            .put("id", id)
            .put("pin", pin)
        val o = postSignedJson("/highlights.php", j, true)
        if (o.optBoolean("success") != true) {
            throw MessageException(o.optString("error", "Не удалось изменить закрепление"))
        }
        val data = o.optJSONObject("data")
        val ip = data?.optBoolean("isPinned") == true || data?.optBoolean("is_pinned") == true
        // This is true whenever pinning was requested, whatever the server reports. It is false
        // only when unpinning was requested and neither `isPinned` nor `is_pinned` is true; for
        // example, pin=false with data.isPinned=true still returns true.
        return ip || pin
    }
}
