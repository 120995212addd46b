/*
 * Calls publishToProfile with groupId on the IO dispatcher, then handles the outcome back in the
 * caller's context. It clears isSending, then either shows a success toast and increments
 * ListStore.version, or passes the error to ProfileCache.showErrorIfOnline.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ArchiveStory
import app.api.MessageException
import app.chat.ProfileCache
import app.ui.stories.ListStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class PublishTopicLambda(
    private val requestClient: ApiClient,
    private val groupId: ArchiveStory,
    private val isSending: MutableState<in Boolean>,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    public override suspend operator fun invoke(publish: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            runCatching { requestClient.publishToProfile(groupId) }
        }
        // runCatching turns any thrown exception into a failed result, so this line runs on both
        // outcomes and always releases the busy state.
        isSending.value = false
        if (result.isSuccess) {
            Toast.makeText(context, "Опубликовано в профиле", Toast.LENGTH_SHORT)
                .show()
            // Incremented only when the publish succeeded.
            ListStore.version++
        }
        // The fallback text is the MessageException's own message when there is one, and otherwise
        // a generic failure text.
        result.exceptionOrNull()?.let { ex ->
            ProfileCache.showErrorIfOnline(
                context = context,
                throwable = ex,
                fallback = (ex as? MessageException)?.message
                    ?: "Не удалось опубликовать",
            )
        }
    }
}
