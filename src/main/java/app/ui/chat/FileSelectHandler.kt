package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.Sticker
import kotlinx.coroutines.CoroutineScope

/**
 * Function object that binds the chat's file-selection state and callbacks, so that a selected
 * Sticker can be passed straight to IconButtonComposable.handleFileSelected. The MutableState and
 * SnapshotStateList fields are shared with the caller, so any change the handler makes shows up in
 * the caller's UI. query, isSending, isOpen and isEnabled are plain values fixed when this object
 * is built, so a new instance is needed before newer values are seen.
 */
class FileSelectHandler(
    val files: SnapshotStateList<Sticker>,
    val onAction: Function3<Any?, Any?, Any?, Any?>,
    val scope: CoroutineScope,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<Boolean>,
    val onFileClick: (Sticker) -> Unit,
    val onFolderClick: (Sticker) -> Unit,
    val selectedState: MutableState<Set<Int>>,
    val listState: LazyListState,
    val onDismiss: () -> Unit,
    val onItemSelect: (Sticker) -> Unit,
    val query: String,
    val repository: ApiClient,
    val isSending: Boolean,
    val isOpen: Boolean,
    val isEnabled: Boolean,
    val progressState: MutableState<Int>,
    val resultState: MutableState<Boolean>,
    val context: Context
) : (Sticker) -> Unit {
    /**
     * Forwards every captured field unchanged, adds the selected item as file, and passes null for
     * continuation.
     */
    override fun invoke(item: Sticker) {
        IconButtonComposable.handleFileSelected(
            files = files,
            onAction = onAction,
            scope = scope,
            loadingState = loadingState,
            errorState = errorState,
            onFileClick = onFileClick,
            onFolderClick = onFolderClick,
            selectedState = selectedState,
            listState = listState,
            onDismiss = onDismiss,
            onItemSelect = onItemSelect,
            query = query,
            repository = repository,
            isSending = isSending,
            isOpen = isOpen,
            isEnabled = isEnabled,
            progressState = progressState,
            resultState = resultState,
            context = context,
            file = item,
            continuation = null
        )
    }
}
