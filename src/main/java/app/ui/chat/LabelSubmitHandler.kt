/*
 * Handles a tapped bot reply label. When isStickerBot matches the current input for this command,
 * creating a set requires per-user terms acceptance, which is kept in shared preferences, and an
 * accept label stores that acceptance. After these checks it prepares the shared button list and
 * sends the reply through sendBotReply, passing along all the chat state it holds.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import app.api.Sticker
import app.ui.components.isStickerBot
import kotlinx.coroutines.CoroutineScope

class LabelSubmitHandler(
    private val commandName: String,
    private val api: ApiClient,
    private val context: Context,
    private val inputText: MutableState<String>,
    private val showTerms: MutableState<Boolean>,
    private val buttons: SnapshotStateList<app.chat.ChatMessage>,
    private val scope: CoroutineScope,
    private val onSubmit: Function3<*, *, *, *>,
    private val loading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val onDismiss: Function1<*, *>,
    private val onRetry: Function1<*, *>,
    private val selectedSticker: MutableState<Sticker?>,
    private val chatId: String,
    private val onAction: Function0<*>,
    private val pendingSticker: MutableState<Sticker?>,
    private val dialogState: MutableState<Boolean>,
    private val isSending: MutableState<Boolean>,
    private val tabState: MutableState<Int>,
    private val sheetVisible: MutableState<Boolean>,
    private val searchQuery: MutableState<String>,
    private val selectedTab: MutableState<Int>,
    private val draftText: MutableState<String>,
    private val pageIndex: MutableIntState,
    private val isDialogVisible: MutableState<Boolean>,
    private val listState: LazyListState,
    private val onSelect: Function1<*, *>,
    private val isOwner: Boolean,
    private val isAdmin: Boolean,
    private val isEnabled: Boolean,
    private val loadingState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(label: String) {
        // The comparisons use the trimmed label, but sendBotReply still receives the original,
        // untrimmed label.
        val safeLabel = label.trim().toString()
        val isCreate = safeLabel.equals("Создать набор", true) || safeLabel.equals("create", true)
        // isTerms gates both branches below; when it is false, every label goes straight to
        // sendBotReply.
        val isTerms = isStickerBot(inputText.value, commandName, "")
        val userId = api.getUserId()
        // Creating a set requires the terms to have been accepted by this user
        if (isTerms && isCreate) {
            // A user id of zero or below can never count as accepted, so the terms are shown.
            // Otherwise the key is per user: id 42, for example, reads terms_accepted_u_42 from
            // the private preferences file.
            if (userId <= 0 || !context.getSharedPreferences("twin_sticker_bot_prefs", 0)
                    .getBoolean("terms_accepted_u_$userId", false)
            ) {
                // Returning here skips sendBotReply, so no create request goes out until the terms
                // are accepted.
                showTerms.value = true; return
            }
        }
        // Acceptance is stored, and then the code falls through, so the accept label itself is
        // also sent as a reply. When there is no valid user id, nothing is stored.
        if (isTerms && (safeLabel.equals("Принимаю", true) || safeLabel.equals("accept_terms", true))) {
            if (userId > 0) context.getSharedPreferences("twin_sticker_bot_prefs", 0)
                .edit()
                .putBoolean(
                    "terms_accepted_u_$userId",
                    true
                ).apply()
        }
        // prepareButtons runs on the same shared list before sendBotReply receives it.
        prepareButtons(buttons)
        sendBotReply(
            context,
            scope,
            buttons,
            onSubmit,
            loading,
            errorMessage,
            onDismiss,
            onRetry,
            selectedSticker,
            api,
            chatId,
            onAction,
            pendingSticker,
            dialogState,
            isSending,
            tabState,
            sheetVisible,
            searchQuery,
            selectedTab,
            draftText,
            pageIndex,
            isDialogVisible,
            listState,
            onSelect,
            isOwner,
            isAdmin,
            isEnabled,
            loadingState,
            label,
            null,
            null
        )
    }
}
