/*
 * Restores a folder's streak through the API on the IO dispatcher, stores the returned Streak in
 * resultState, shows a toast and clears restoringState. Any exception goes to
 * IconButtonComposable.handleError together with onRetry.
 */
package app.ui.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.Streak
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun restoreFilesSuspend(
    context: Context,
    repository: ApiClient,
    folderId: Int,
    resultState: MutableState<Streak?>,
    restoringState: MutableState<Boolean>,
    onRetry: () -> Unit,
    loadingState: MutableState<Boolean>
) {
    try {
        resultState.value = withContext(Dispatchers.IO) {
            repository.restoreStreak(folderID = folderId)
        }
        Toast.makeText(context, "Серия восстановлена! Напишите оба сегодня 🔥", Toast.LENGTH_LONG).show()
        restoringState.value = false
    } catch (e: Exception) {
        IconButtonComposable.handleError(context, onRetry, e, "Не удалось восстановить")
    } finally {
        // loadingState is cleared after both success and failure, while restoringState is reset
        // only after a successful restore.
        loadingState.value = false
    }
}
