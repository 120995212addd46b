/*
 * Runs a delete request for the page at index on the IO dispatcher and reacts to its Boolean
 * result. Both outcomes hide the menu and confirmation states first. Only success bumps the shared
 * list version and then calls onDeleted before onDismiss, while failure shows a short toast.
 */
package app.ui.stories

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteDrawingAction(
    private val onDeleted: () -> Unit,
    private val onDismiss: () -> Unit,
    private val context: Context,
    private val api: ApiClient,
    private val index: Int,
    private val menuVisible: MutableState<Boolean>,
    private val confirmVisible: MutableState<Boolean>,
) {
    suspend fun run() {
        val deleted = withContext(Dispatchers.IO, PageShowCoroutine(api, index, null) as suspend CoroutineScope.() -> Boolean)
        if (deleted) {
            menuVisible.value = false
            confirmVisible.value = false
            ListStore.version += 1
            onDeleted()
            onDismiss()
        } else {
            menuVisible.value = false
            confirmVisible.value = false
            Toast.makeText(context, "Не удалось удалить", Toast.LENGTH_SHORT).show()
        }
    }
}
