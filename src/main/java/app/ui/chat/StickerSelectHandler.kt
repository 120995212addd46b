/*
 * Handles a sticker pick by closing the picker and handing the sticker to
 * ChatComposables.sendSticker, together with the chat's sticker list, callbacks, permissions and
 * dialog state. It implements (Sticker) -> Unit, so it can be passed directly wherever a sticker
 * callback is expected.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.Sticker
import kotlinx.coroutines.CoroutineScope

class StickerSelectHandler(
    private val selectedSticker: MutableState<Sticker?>,
    private val sheetVisible: MutableState<Boolean>,
    private val stickers: SnapshotStateList<Sticker>,
    private val onSelect: Function3<*, *, *, *>,
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val onDismiss: Function1<*, *>,
    private val onRetry: Function1<*, *>,
    private val pendingSticker: MutableState<Sticker?>,
    private val gridState: LazyListState,
    private val onAction: Function0<*>,
    private val onSend: Function1<*, *>,
    private val chatId: String,
    private val api: ApiClient,
    private val isOwner: Boolean,
    private val isAdmin: Boolean,
    private val isEnabled: Boolean,
    private val dialogState: MutableState<Boolean>,
    private val tabState: MutableState<Int>,
    private val context: Context
) : (Sticker) -> Unit {
    override fun invoke(sticker: Sticker) {
        // The selection is cleared and the sheet hidden before sendSticker is called, so both are
        // already reset even if that call throws.
        selectedSticker.value = null; sheetVisible.value = false
        // The picked sticker goes in as the second-to-last argument, and this handler always
        // passes null as the last one.
        ChatComposables.sendSticker(
            stickers,
            onSelect,
            scope,
            loading,
            errorMessage,
            onDismiss,
            onRetry,
            pendingSticker,
            gridState,
            onAction,
            onSend,
            chatId,
            api,
            isOwner,
            isAdmin,
            isEnabled,
            dialogState,
            tabState,
            context,
            sticker,
            null
        )
    }
}
