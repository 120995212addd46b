package app.ui.profile

import app.api.ApiClient
import app.api.ChannelHit

/**
 * Поиск каналов по первому слову (от 3 символов) из двух строк запроса, кроме канала с myUserId.
 * Если ничего не найдено — все каналы, кроме него же. Не больше 20.
 */
class WordSearch(
    private val myUserId: Int,
    private val q1: String,
    private val q2: String,
    private val access: ApiClient,
) {
    suspend fun search(): List<ChannelHit> {
        val q = "${q1.trim()} ${q2.trim()}".replace(Regex("[@#]+"), " ")
        // Punctuation is trimmed only at word ends. For example, "hi, cats!" gives "hi" and
        // "cats", and only "cats" passes the length filter.
        val tags = q.split(Regex("\\s+"))
            .map { it.trim { ch -> ch in ".,!?;:" } }
            .filter { it.length >= 3 }
        val tag = tags.firstOrNull().orEmpty()
        val channels = access.searchChannels(tag)
            .filter { it.groupId != myUserId }
        // The fallback also drops the myUserId channel before the 20-item cap.
        if (channels.isEmpty()) {
            return access.searchChannels("")
                .filter { it.groupId != myUserId }
                .take(20)
        }
        return channels.take(20)
    }
}
