package app.ui.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ChatPostButton
import app.ui.theme.ThemeColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The body of ChannelPostButtonsEditorSheet: the drafts, the add row and "Сохранить" (ChannelPostButtonsEditorSheet.kt draws it). */
@Composable
internal fun ColumnScope.ChannelPostButtonsEditorContent(
    buttons: MutableState<List<PostButtonDraft>>,
    initialButtons: List<ChatPostButton>,
    channelId: Int?,
    postId: Int?,
    repository: ApiClient?,
    scope: CoroutineScope,
    onSaved: (List<ChatPostButton>) -> Unit,
    onDismiss: () -> Unit,
    theme: ThemeColors,
    showPresets: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    isSaving: MutableState<Boolean>,
) = with(ChannelPostButtonsEditorSheet(buttons, initialButtons, channelId, postId, repository, scope, onSaved, onDismiss, theme, showPresets, errorMessage, isSaving)) { invoke() }

/** Writes a draft's text (field 0), username (1) or link (2) at [index]. */
internal class EntryUpdater(
    private val buttons: MutableState<List<PostButtonDraft>>,
    private val index: Int,
    private val draft: PostButtonDraft,
    private val field: Int,
) : (String) -> Unit {
    override fun invoke(value: String) {
        val updated = when (field) {
            0 -> draft.copy(label = value)
            1 -> draft.copy(callbackData = value)
            else -> draft.copy(url = value)
        }
        buttons.value = buttons.value.mapIndexed { i, d -> if (i == index) updated else d }
    }
}

/**
 * "Сохранить" of the sheet, as the first commit's ChannelActionTask kind 6 (out with that class) does: the drafts become
 * buttons (a link without a scheme gets https://, a username loses its "@", a blank text takes the kind's label), keep the
 * ids of the buttons at their places, and are saved on the post through SaveButtonsTask when the channel and post are known;
 * else they only go to [onSaved].
 */
internal fun savePostButtons(
    existingButtons: List<*>, channelId: Int?, postId: Int?, api: ApiClient?, scope: CoroutineScope, onSaved: (List<ChatPostButton>) -> Unit,
    onDismiss: () -> Unit, drafts: MutableState<List<PostButtonDraft>>, isSaving: MutableState<Boolean>, saveError: MutableState<String?>,
): () -> Unit = {
    val buttons = drafts.value.mapIndexed { index, draft ->
        val id = (existingButtons.getOrNull(index) as? ChatPostButton)?.id?.takeUnless { it.isBlank() } ?: ("btn_" + System.nanoTime())
        val title = draft.text.ifBlank { draft.kind.label }
        when (draft.kind) {
            ButtonKind.Url -> {
                var url = draft.url.trim()
                if (!url.isBlank() && !url.contains("://", ignoreCase = true)) url = "https://$url"
                ChatPostButton(id, "url", title, url)
            }
            ButtonKind.Message -> ChatPostButton(id, "message", title, username = draft.username.removePrefix("@"))
        }
    }
    val groupId = channelId ?: 0
    val messageId = postId ?: 0
    if (groupId > 0 && messageId > 0 && api != null) {
        isSaving.value = true
        saveError.value = null
        scope.launch { SaveWithErrorHandler(onDismiss, api, groupId, messageId, ArrayList(buttons), saveError, isSaving, onSaved).run() }
    } else {
        onSaved(buttons)
        onDismiss()
    }
}
