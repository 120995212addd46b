/*
 * Click action for a chat's folder rows: it picks the folder ids to toggle, closes the sheet if
 * one was given, and launches one coroutine that runs ToggleFolderLambda once for each id. Every
 * toggle gets the same label snapshot, read at click time.
 */
package app.ui.chats

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.ChatFolder
import app.chat.ChatPreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Folder rows of MoveToFolderSheet. Kind 0 toggles the chat in [folder]; kind 3 closes the sheet
 * and takes the chat out of every folder it is in. Each toggle updates [chatLabels] and reloads
 * [folders] (ToggleFolderLambda).
 */
@Suppress("UNCHECKED_CAST")
class ConfirmDeleteAction private constructor(
    private val kind: Int,
    private val chat: ChatPreview,
    private val folder: ChatFolder?,
    private val scope: CoroutineScope,
    private val chatLabels: MutableState<Any?>,
    private val onDone: () -> Unit,
    private val context: Context,
    private val api: ApiClient,
    private val folders: MutableState<List<ChatFolder>>,
    private val sheet: MutableState<Any?>?,
) : () -> Unit {
    /**
     * Kind 0 form: sheet stays null, so the close step in invoke does nothing.
     */
    constructor(
        chat: ChatPreview, folder: ChatFolder, scope: CoroutineScope, chatLabels: MutableState<Any?>, onDone: () -> Unit,
        context: Context, api: ApiClient, folders: MutableState<List<ChatFolder>>,
    ) : this(0, chat, folder, scope, chatLabels, onDone, context, api, folders, null)

    constructor(
        chat: ChatPreview, scope: CoroutineScope, chatLabels: MutableState<Any?>, onDone: () -> Unit, context: Context,
        api: ApiClient, folders: MutableState<List<ChatFolder>>, sheet: MutableState<Any?>, kind: Int,
    ) : this(kind, chat, null, scope, chatLabels, onDone, context, api, folders, sheet)

    override fun invoke() {
        // Read before the coroutine starts; every toggle below is handed this same list as
        // current.
        val current = chatLabelsOf(chatLabels, chat)
        // Kind 0 toggles only its folder; any other kind toggles each id the chat has now, so a
        // chat in folders 2 and 5 gets two calls.
        val ids = if (kind == 0) listOf(folder!!.id) else current
        sheet?.value = false
        scope.launch {
            for (id in ids) {
                ToggleFolderLambda(
                    chat.id, id, onDone, current, context, api,
                    chatLabels as MutableState<Map<String, List<Int>>>, scope, folders,
                )()
            }
        }
    }
}
