package app.ui.chat

import app.api.ApiClient
import app.api.Sticker

internal class DelayedStickerTask(
    val api: ApiClient,
    val packId: String,
    val sticker: Sticker,
    val index: Int?,
) {

    /**
     * A new FetchPageSuspend is built from the stored fields on every call.
     */
    suspend fun run(): Any? =
        a3.E_2.E(
            20000L,
            FetchPageSuspend(api, packId, sticker, index)
        )
}
