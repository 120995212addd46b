/*
 * Blocks a user off the main thread, then confirms with a toast and reports the id; any exception
 * goes to ProfileCache's error display instead.
 */
package app.ui.main

import android.content.Context
import android.widget.Toast
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun userBlockEffect(
    context: Context,
    onBlocked: (String) -> Unit,
    userId: Int,
    api: ApiClient,
) {
    try {
        withContext(Dispatchers.IO) { api.blockUser(userId) }
        Toast.makeText(context, "Пользователь заблокирован", Toast.LENGTH_SHORT).show()
        // For userId 42 this passes "u_42".
        onBlocked("u_$userId")
    } catch (e: Exception) {
        ProfileCache.showErrorIfOnline(context, e, "Не удалось заблокировать")
    }
}
