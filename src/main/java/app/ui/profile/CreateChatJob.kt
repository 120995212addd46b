/*
 * Runs the supplied suspend action with name inside the given scope and reports any
 * non-cancellation failure through ProfileCache.showErrorIfOnline with a fallback message.
 * isCreating is set to false however the action ends, so the caller's progress state never stays
 * stuck on true.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.ProfileCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class CreateChatJob(val action: suspend (String) -> Unit, val name: String, val context: Context, val isCreating: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // runCatching also catches CancellationException. Cancellation clears isCreating and is
        // rethrown without reaching showErrorIfOnline.
        val objLet = coroutineScope.runCatching { action(name) }
        val error = objLet.exceptionOrNull()
        if (error is CancellationException) {
            this.isCreating.value = false
            throw error
        }
        // A successful action leaves error null, so a message appears only on failure. The flag is
        // still cleared below on both paths.
        if (error != null) {
            ProfileCache.showErrorIfOnline(this.context, error, "Не удалось создать")
        }
        this.isCreating.value = false
    }
}
