/*
 * Clears the given cache entries off the main thread, then shows a toast, drops the pending
 * selection and reloads the storage breakdown in a new coroutine on the caller's scope.
 */
package app.ui.settings

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private suspend fun clearCacheCoroutine(
    clear: (app.chat.CacheEntries) -> Unit,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    loadStorage: () -> app.chat.StorageBreakdown,
    storage: androidx.compose.runtime.MutableState<app.chat.StorageBreakdown?>,
    pending: androidx.compose.runtime.MutableState<Any?>,
    entries: app.chat.CacheEntries,
    scope: kotlinx.coroutines.CoroutineScope,
    context: android.content.Context?,
) {
        withContext(kotlinx.coroutines.Dispatchers.IO) {
          run {
            clear(entries)
          }
        }
        android.widget.Toast.makeText(context, "Очищено", android.widget.Toast.LENGTH_SHORT).show()
        pending.value = null
        // Set before the launch so the screen shows loading until loadSessionCoroutine stores the
        // new breakdown and clears the flag.
        isLoading.value = true
        scope.launch {
          run {
            loadSessionCoroutine(loadStorage, storage, isLoading)
          }
        }
}
