/*
 * Loads the invite status and streak for a partner on the IO dispatcher into Compose state and
 * swallows any failure.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.SeriesInviteStatus
import app.api.Streak
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.streakLoader(
    api: ApiClient,
    partnerId: Int?,
    dataState: MutableState<SeriesInviteStatus?>,
    streakState: MutableState<Streak?>,
) {
    // Any failure is swallowed, and both states keep their previous values.
    runCatching {
        val (status, loadedStreak) = withContext(Dispatchers.IO, SuspendIndexedCallJob(api, partnerId, null) as suspend CoroutineScope.() -> Pair<SeriesInviteStatus, Streak?>)
        dataState.value = status
        // A null streak keeps the previous one rather than clearing it.
        if (loadedStreak != null) {
            streakState.value = loadedStreak
        }
    }
}
