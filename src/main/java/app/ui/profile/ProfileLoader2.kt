package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.MessengerProfile
import app.chat.ProfileCache as ChatSizeFormatter
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Загружает профиль пользователя: сбрасывает ошибку, запускает фоновые задачи,
 * объединяет результат с уже показанным профилем и сохраняет его в кэш.
 * Ошибка показывается, только если профиля ещё нет и это не сетевая ошибка.
 */
suspend fun CoroutineScope.loadProfile(
    appCtx: Context,
    errorState: MutableState<String?>,
    peerUserId: Int,
    api: ApiClient,
    myUsername: String,
    mChanHit: MutableState<MessengerProfile?>,
) {
    // Cleared first so an earlier message does not stay on screen while this load runs.
    errorState.value = null
    // Both jobs are launched and not awaited, so the profile request below does not wait for them.
    launch {
        ProfileStateSaver(
            peerUserId,
            myUsername,
            api,
        ).run()
    }
    launch { ChatStateChangedJumpState(peerUserId, myUsername, api).run() }
    try {
        val loaded = withContext(Dispatchers.IO) { api.getUserProfile(peerUserId) }
        // Combines the new result with the profile already shown rather than replacing it.
        val merged = mergePeerProfiles(mChanHit.value, loaded)
        ProfileCache.saveProfile(merged)
        mChanHit.value = merged
    } catch (e: Exception) {
        // An error is shown only when no profile is on screen, and network errors stay silent.
        if (mChanHit.value != null || ChatSizeFormatter.isNetworkError(e)) return
        errorState.value = ChatSizeFormatter.getErrorMessage(
            appCtx,
            e,
            "Не удалось загрузить профиль",
        )
    }
}
