/*
 * Fills the shared messages state twice: first with packs already known, then with the list from
 * loadMessages fetched on the IO dispatcher. The Compose states loadingState and errorState follow
 * both steps. For a positive page the fresh list is written into the cached PackSnapshot before
 * StickerStore re-reads that cache.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.chat.PackSnapshot
import app.chat.ProfileCache
import app.chat.StickerCache
import app.chat.StickerStore
import app.api.ApiClient

/**
 * Сразу показывает известный каталог (из [StickerStore] или кэша страницы [page]),
 * затем загружает актуальный список и сохраняет его в [StickerCache].
 */
class ChatHistoryLoadCoroutine(
    private val page: Int,
    private val cache: StickerCache,
    private val messages: MutableState<List<*>>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val api: ApiClient,
) {
    suspend fun invoke() {
        var initial: List<*> = StickerStore.catalogPacks
        // A page of zero or below never touches the cache: old stays null and nothing is saved
        // after the fetch.
        val old = if (page > 0) cache.load(page) else null
        if (initial.isEmpty()) {
            initial = if (old != null && old.catalogPacks.isNotEmpty()) {
                old.catalogPacks
            } else {
                emptyList<Any?>()
            }
        }
        // Индикатор загрузки показываем, только если показать пока нечего
        if (initial.isNotEmpty()) {
            messages.value = initial
            loadingState.value = false
            errorState.value = null
        } else {
            loadingState.value = true
        }
        try {
            val packs = withContext(Dispatchers.IO) { loadMessages(api) }
            messages.value = packs
            if (page > 0) {
                val snapshot = old ?: PackSnapshot()
                // Cached user packs win; StickerStore.myPacks fills in only when the snapshot has
                // none.
                val myPacks = if (snapshot.myPacks.isNotEmpty()) {
                    snapshot.myPacks
                } else {
                    StickerStore.myPacks
                }
                cache.save(
                    page,
                    snapshot.copy(
                        myPacks = myPacks,
                        catalogPacks = packs,
                        updatedAt = System.currentTimeMillis(),
                    ),
                )
                StickerStore.refreshFromCache(cache, page)
            }
            errorState.value = null
        } catch (e: Exception) {
            // An error is shown only when nothing is on screen and ProfileCache does not classify
            // the exception as a network error.
            if (messages.value.isEmpty() && !ProfileCache.isNetworkError(e)) {
                errorState.value = e.message ?: "Ошибка"
            }
        } finally {
            // Runs after success or failure alike.
            loadingState.value = false
        }
    }
}
