package app.ui.chats

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ChatFolder
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The save job of the folder sheet (ClickHandler kind 0): creates a folder, or renames [folderId],
 * with [title] through saveFolderTask. The continuation argument of the launched form is unused.
 */
class LoadImageAction(
    private val folderId: Int?,
    private val context: Context,
    private val api: ApiClient,
    private val title: String,
    private val folders: MutableState<List<ChatFolder>>,
    private val selectedFolderId: MutableState<Int?>,
    private val open: MutableState<Boolean>,
    private val renaming: MutableState<ChatFolder?>,
    private val name: MutableState<String>,
    private val loading: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        saveFolderTask(folderId, context, api, title, folders, selectedFolderId, open, renaming, name, loading)
}
