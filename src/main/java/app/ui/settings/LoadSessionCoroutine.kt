/*
 * Computes the storage breakdown on the Default dispatcher, then publishes it and ends the loading
 * state.
 */
package app.ui.settings

import kotlinx.coroutines.withContext

internal suspend fun loadSessionCoroutine(
    load: () -> app.chat.StorageBreakdown,
    breakdownState: androidx.compose.runtime.MutableState<app.chat.StorageBreakdown?>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
) {
        val storage: app.chat.StorageBreakdown = withContext(kotlinx.coroutines.Dispatchers.Default) {
          run {
            load.invoke()
          }
        }
        // The breakdown is written before the loading flag clears.
        breakdownState.value = storage
        isLoading.value = false
}
