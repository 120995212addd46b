/*
 * Closes a poll by posting its message id to the poll-close endpoint, and returns the server's
 * poll as parsed by ApiClient. Each failure raises a MessageException with user-facing text: a
 * non-positive id, a missing session, an unsuccessful reply or a missing poll object.
 */
package app.ui.chat

import app.api.ApiClient
import app.api.MessageException
import org.json.JSONObject

class PollCloseTask(
    private val repository: ApiClient,
    private val messageId: Int,
) {
    suspend fun closePoll() = repository.parsePoll(requirePoll())

    private fun requirePoll(): JSONObject {
        if (messageId <= 0) throw MessageException("Некорректные данные")
        if (repository.sessionProvider().isNullOrBlank()) {
            throw MessageException("Нет сессии — войдите снова")
        }
        val body = JSONObject().put("messageId", messageId)
        val json = repository.postSignedJson("/messages-poll-close.php", body, legacyAllowed = true)
        // A reply without success set to true counts as failure, including one that lacks the key.
        // The server's error text is used when given.
        if (!json.optBoolean("success")) {
            throw MessageException(json.optString("error", "Не удалось завершить опрос"))
        }
        return json.optJSONObject("poll") ?: throw MessageException("Пустой ответ сервера")
    }
}
