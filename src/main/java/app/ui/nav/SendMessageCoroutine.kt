/*
 * Sends one message to a list of recipients off the main thread and reports the outcome with a
 * toast. It then clears the result flag whatever happened.
 */
package app.ui.nav

import app.api.ApiClient
import app.chat.ProfileCache
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SendMessageCoroutine(
    private val context: Context,
    private val recipients: List<Int>,
    private val repository: ApiClient,
    private val message: String,
    private val sendingState: MutableState<Boolean?>,
    private val resultState: MutableState<Boolean?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // BatchSender is the block run on the IO dispatcher. The call suspends until the block
            // finishes and rethrows any failure into the catch below.
            withContext(
                Dispatchers.IO,
                BatchSender(this.recipients, this.repository, this.message)
            )

            // Cleared only after a successful send; after a failure, sendingState keeps its value.
            this.sendingState.value = null
            Toast.makeText(this.context, "Отправлено", 0).show()
        } catch (error: Exception) {
            ProfileCache.showError(this.context, error, "Не удалось отправить")

        } finally {
            // Runs after a success and after a caught exception alike.
            this.resultState.value = false
        }
    }
}
