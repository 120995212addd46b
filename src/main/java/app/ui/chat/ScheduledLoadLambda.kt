/*
 * Loads one pack and then refreshes the chat's scheduled-message state, with a loading flag raised
 * for the whole run. The pack is fetched on Dispatchers.IO, reloadScheduled is rerun with every
 * state holder this object carries, and only then is the pack's id written into listState.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.api.ApiClient
import app.chat.RecentStickerStore
import app.chat.StickerCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds every state holder reloadScheduled needs, so a launcher can build one instance and run it
 * in a coroutine; the instance only passes them on.
 */
class ScheduledLoadLambda(
    private val isLoading: MutableState<Boolean>,
    private val repository: ApiClient,
    private val dataSource: SuggestedPackId,
    private val scope: CoroutineScope,
    private val navigator: RecentStickerStore,
    private val index: Int,
    private val messagesState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val selectedState: MutableState<Any?>,
    private val flagState: MutableState<Any?>,
    private val pendingState: MutableState<Any?>,
    private val resultState: MutableState<Any?>,
    private val listState: MutableState<Any?>,
    private val channelId: Int,
    private val cache: SnapshotStateMap<Any?, Any?>,
    private val helper: StickerCache,
    private val context: Context,
    private val pendingFlag: MutableState<Any?>,
) {
    public suspend operator fun invoke() {
        // Set before the try, so the finally below always has a matching true to clear.
        isLoading.value = true
        try {
            // Suspends the caller until the IO fetch returns; if it throws, both reloadScheduled
            // and the listState write are skipped.
            val pack = withContext(Dispatchers.IO) { ForwardCoroutine(repository, dataSource)() }
            // Runs only after the fetch succeeds; the trailing false is passed through as it
            // stands.
            reloadScheduled(
                scope,
                navigator,
                index,
                messagesState,
                errorState,
                repository,
                selectedState,
                flagState,
                pendingState,
                resultState,
                listState,
                channelId,
                cache,
                helper,
                context,
                pendingFlag,
                false
            )
            // Written last, so listState takes the new pack id only when both the fetch and the
            // reload finished without throwing.
            listState.value = LoadedPack(pack.packId)
        } catch (e: CancellationException) {
            // Rethrown because CancellationException is an Exception, and the general catch after
            // it would otherwise swallow cancellation.
            throw e
        } catch (e: Exception) {
            // Load failures are ignored, as the launcher has no handler; cancellation propagates.
            // The loading flag is cleared below.
        } finally {
            // Placed in finally so the flag is cleared on success, on a failure and on
            // cancellation.
            isLoading.value = false
        }
    }
}
