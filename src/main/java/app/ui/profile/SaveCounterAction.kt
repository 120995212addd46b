/*
 * Suspending save that calls SetInactivityMonthsCall on the IO dispatcher and stores the number it
 * returns in countState. On any exception it restores the constructor's value and reports the
 * error through ProfileCache. In every case it clears the loading flag.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the counter; on failure the previous value is restored.
 */
internal class SaveCounterAction(
    private val value: Int,
    private val context: Context,
    private val repository: ApiClient,
    private val chatId: Int,
    private val countState: MutableIntState,
    private val loadingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val result = withContext(Dispatchers.IO) { SetInactivityMonthsCall(repository, chatId)() } as Number
            // The result is narrowed to Int, so a returned 6L becomes 6.
            countState.intValue = result.toInt()
        } catch (t: Exception) {
            countState.intValue = value
            ProfileCache.showErrorIfOnline(context, t, "Не удалось сохранить")
        } finally {
            loadingState.value = false
        }
    }
}
