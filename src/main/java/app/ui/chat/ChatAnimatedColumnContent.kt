/*
 * Composable content for an animated-visibility block that stacks a MessageList and a 6 dp spacer
 * in a top-aligned column. On each composition it reads the selected album's first photo and
 * gathers the names of active tags across all messages. It passes those names to MessageList with
 * a toggle handler made by buildToggleHandler. The handler receives the photo's id and the shared
 * tag-selection, expansion, search and open-flag state holders. It is kept with remember, so
 * recompositions reuse it until a key changes.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import app.chat.ChatMessage
import kotlinx.coroutines.CoroutineScope

/**
 * Implementing the composable function type lets an instance be passed directly wherever content
 * taking an AnimatedVisibilityScope is expected; all inputs are fixed at construction.
 */
internal class ChatAnimatedColumnContent(
    private val selectedPack: Album,
    private val packs: ArrayList<ChatMessage>,
    private val tagSelection: SnapshotStateList<String>,
    private val expanded: MutableState<Boolean>,
    private val haptics: HapticFeedback,
    private val coroutineScope: CoroutineScope,
    private val participant: ApiClient,
    private val chatId: String,
    private val onStickerClick: (String) -> Unit,
    private val onStickerLongClick: ((String) -> Unit)?,
    private val searchState: MutableState<String>,
    private val context: Context,
    private val onDismiss: () -> Unit,
    private val sheetOpen: MutableState<Boolean>,
    private val menuOpen: MutableState<Boolean>,
    private val dialogOpen: MutableState<Boolean>,
    private val confirmOpen: MutableState<Boolean>,
    private val pickerOpen: MutableState<Boolean>
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Top arrangement with Start alignment places the list first and the spacer beneath it,
        // both against the leading edge.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The !! makes a non-null first photo a precondition: an album whose firstPhoto()
            // returns null throws NullPointerException during composition; the photo's id is also
            // a remember key below.
            val index = selectedPack.firstPhoto()!!
            // Names of all active tags across every message
            val activeTags = packs.flatMap { it.tags }.filter { it.active }.map { it.name }.toSet()
            // Because of toSet, a tag that is active on three messages appears once in activeTags,
            // and the set is rebuilt on every recomposition.
            MessageList(
                activeTags = activeTags,
                onToggle = remember(
                    tagSelection,
                    expanded,
                    haptics,
                    coroutineScope,
                    participant,
                    chatId,
                    onStickerClick,
                    onStickerLongClick,
                    searchState,
                    context,
                    onDismiss,
                    index.id
                ) {
                    // This block runs only when a remember key changes; for example, an album
                    // whose first photo has a different id yields a new handler, while equal keys
                    // return the cached one.
                    buildToggleHandler(
                        id = index.id,
                        tagSelection = tagSelection,
                        haptics = haptics,
                        scope = coroutineScope,
                        expanded = expanded,
                        sheetOpen = sheetOpen,
                        menuOpen = menuOpen,
                        dialogOpen = dialogOpen,
                        confirmOpen = confirmOpen,
                        participant = participant,
                        chatId = chatId,
                        pickerOpen = pickerOpen,
                        onStickerClick = onStickerClick,
                        onStickerLongClick = onStickerLongClick,
                        searchState = searchState,
                        context = context,
                        onDismiss = onDismiss
                    )
                }
            )
            // Fixed 6 dp gap below the message list, inside the column.
            Spacer(modifier = Modifier.height(6.dp))
        }
    }
}
