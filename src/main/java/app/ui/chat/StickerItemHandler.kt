/*
 * Turns a two-argument callback taking a sticker and an optional index into a call to
 * IconButtonComposable.stickerItem. All the state holders, callbacks, the coroutine scope, the
 * context and the flags are captured when the object is constructed. Each invocation passes those
 * captured values along unchanged, then appends the sticker and index it received.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.Sticker
import kotlinx.coroutines.CoroutineScope

internal class StickerItemHandler(
    val stickers: SnapshotStateList<Sticker>,
    val onDismiss: (Any?, Any?, Any?) -> Unit,
    val scope: CoroutineScope,
    val pickerVisible: MutableState<Boolean>,
    val selectedState: MutableState<Sticker?>,
    val onEdit: (Sticker) -> Unit,
    val onDelete: (Sticker) -> Unit,
    val selectedIndex: MutableState<Int>,
    val listState: LazyListState,
    val onTap: () -> Unit,
    val onLongPress: (Sticker) -> Unit,
    val packId: String,
    val sticker: ApiClient,
    val isOwn: Boolean,
    val canEdit: Boolean,
    val canDelete: Boolean,
    val focusedState: MutableState<Boolean>,
    val menuState: MutableState<Boolean>,
    val context: Context,
) : Function2<Sticker, Int?, Unit> {

    /**
     * The Sticker parameter shadows the ApiClient property also named sticker, so this.sticker
     * passes the client and the bare name passes the argument.
     */
    override operator fun invoke(sticker: Sticker, index: Int?) = IconButtonComposable.stickerItem(
        stickers,
        onDismiss,
        scope,
        pickerVisible,
        selectedState,
        onEdit,
        onDelete,
        selectedIndex,
        listState,
        onTap,
        onLongPress,
        packId,
        this.sticker,
        isOwn,
        canEdit,
        canDelete,
        focusedState,
        menuState,
        context,
        sticker,
        index
    )
}
