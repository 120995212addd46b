package app.ui.stories

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun searchMentions(
    mentionTypeState: MutableState<LayerType?>,
    resultsState: MutableState<List<MentionSuggestion>>,
    queryState: MutableState<String>,
    searchSource: suspend (needle: String) -> List<MentionSuggestion>,
) {
    // Leaving mention mode clears suggestions so stale results aren't shown.
    if (mentionTypeState.value != LayerType.Mention) {
        resultsState.value = emptyList()
        return
    }

    val query = queryState.value.ensurePrefix("@")
    if (query.length < 2) {
        resultsState.value = emptyList()
        return
    }

    // Any search failure yields an empty list instead of propagating.
    val results = runCatching {
        withContext(Dispatchers.IO) {
            searchSource(query)
        }
    }.getOrDefault(emptyList())

    resultsState.value = results
}

/** A user the mention field offers: the id goes with the mention, the username is its text. */
data class MentionSuggestion(val userId: Int, val username: String)

/** The string with [prefix] in front, added only when it is not there yet. */
fun String.ensurePrefix(prefix: String): String = if (startsWith(prefix)) this else prefix + this
