/*
 * Wraps one sticker page fetch for a pack in a timed coroutine call.
 */
package app.ui.chat

import app.api.ApiClient
import app.api.TwintySticker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

internal class DelayedStickerTask(
    val api: ApiClient,
    val packId: String,
    val sticker: TwintySticker,
    val index: Int?,
) {

    /**
     * Returns null if the fetch has not finished within 20000 ms; otherwise returns whatever the
     * fetch block yields.
     */
    suspend fun run(): Any? =
        withTimeoutOrNull(
            20000L,
            FetchPageSuspend(api, packId, sticker, index, null) as suspend CoroutineScope.() -> Any?
        )
}
