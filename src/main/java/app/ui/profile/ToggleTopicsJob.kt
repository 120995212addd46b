/*
 * Switches forum topics for a chat through TopicsToggler on IO and applies the state the server
 * reports. It then patches any cached chat details, calls onSuccess and shows a toast. On failure
 * the switch is rolled back to originalEnabled and an error is shown.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupTopicsResult
import app.chat.ChatDetailsCache
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun toggleTopics(topicId: Int, onSuccess: Function0<Unit>, context: Context, originalEnabled: Boolean, api: ApiClient, enabled: Boolean, enabledState: MutableState<Boolean>) {
    try {
        val result: GroupTopicsResult = withContext(Dispatchers.IO) { TopicsToggler(api, topicId, enabled).toggle() }
        // Uses the returned value, not the requested one, so the switch shows what the server
        // actually stored.
        enabledState.value = result.forumEnabled
        
        // Обновляем кэш деталей чата новым состоянием тем
        ChatDetailsCache.getDetails(topicId)?.let { cached ->
            ChatDetailsCache.putDetails(cached.copy(forumEnabled = result.forumEnabled))
        }
        
        // Runs only after the state and cache are updated, and never on failure.
        onSuccess()
        Toast.makeText(context, if (result.forumEnabled) "Темы включены" else "Темы выключены", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        enabledState.value = originalEnabled
        ProfileCache.showErrorIfOnline(context, e, "Не удалось сохранить")
    }
}
