package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.ProfileCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Сохранение настройки комментариев. */
internal class CommentsSettingSaver(
    private val prefs: android.content.SharedPreferences,
    private val chatId: Int,
    private val enabled: Boolean,
    private val context: Context,
    private val settings: app.api.ApiClient,
    private val enabledNew: Boolean,
    private val state: MutableState<Boolean>,
) {
    suspend fun save() {
        try {
            // Only the network call runs on IO. The state and prefs writes below run back on the
            // caller's context.
            val saved = withContext(Dispatchers.IO) {
                setCommentsEnabledJob(settings, chatId, enabledNew)
            }
            // Применяем ответ сервера, а не локальный тумблер.
            state.value = saved
            prefs.edit().putBoolean("comments_$chatId", saved).apply()
            // Обновляем закэшированные детали чата.
            val cached = app.chat.ChatDetailsCache.getDetails(chatId)
            // A cache entry is updated only if one already exists, and a missing entry is never
            // created.
            if (cached != null) app.chat.ChatDetailsCache.putDetails(cached.copy(commentsEnabled = saved))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // On any other exception, both state and prefs are reset to the enabled value passed in.
            state.value = enabled
            prefs.edit().putBoolean("comments_$chatId", enabled).apply()
            ProfileCache.showErrorIfOnline(context, e, "Не удалось сохранить")
        }
    }
}
