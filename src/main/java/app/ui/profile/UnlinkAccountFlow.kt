/*
 * Runs the account unlink request on the IO dispatcher while loadingState is set, then resets the
 * success, message and title states, reloads the account list and calls onDone. Any exception
 * becomes a user-facing message in errorState, and loadingState is cleared on both paths.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun unlinkAccountFlow(
    onDone: () -> Unit,
    context: Context,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    api: ApiClient,
    successState: MutableState<Boolean>,
    messageState: MutableState<String>,
    titleState: MutableState<String>,
    accountsState: MutableState<Boolean>,
    accountsLoadingState: MutableState<app.api.AccountSwitcherState?>,
) {
    loadingState.value = true
    errorState.value = null
    try {
        withContext(Dispatchers.IO) {
            unlinkAccountJob(api)
        }
        successState.value = false
        messageState.value = ""
        titleState.value = ""
        // onDone is only called after the account list has been reloaded.
        loadAccounts(context, accountsState, errorState, api, accountsLoadingState)
        onDone()
    } catch (error: Exception) {
        errorState.value = ProfileCache.getErrorMessage(context, error, "Не удалось отвязать аккаунт")
    } finally {
        loadingState.value = false
    }
}
