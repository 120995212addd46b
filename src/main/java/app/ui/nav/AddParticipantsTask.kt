/*
 * Adds the chosen contacts to a group on the IO dispatcher, then shows a toast and pops the back
 * stack; any exception shows its message, or a fallback text, and leaves navigation as it was.
 */
package app.ui.nav

import android.content.Context
import android.widget.Toast
import androidx.navigation.NavHostController
import app.api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddParticipantsTask(
    val context: Context,
    val navController: NavHostController,
    val repository: ApiClient,
    val groupId: Int,
    val contactIds: List<Int>
) {
    suspend fun invoke() {
        try {
            withContext(Dispatchers.IO) {
                repository.addContactsToGroup(groupId, contactIds)
            }
            // Runs after withContext returns, back on the caller's dispatcher.
            Toast.makeText(context, "Участники добавлены", Toast.LENGTH_SHORT).show()
            navController.popBackStack()
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: "Ошибка", Toast.LENGTH_SHORT).show()
        }
    }
}
