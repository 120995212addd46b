/*
 * Handles a tap on a chat message given by its list index. In multi-select mode it calls
 * ChatComposables.g2 with the selection list, keys and states. Otherwise it gathers image messages
 * into a viewer list and publishes that list, together with the tapped position, through
 * selectionState. The argument must be an Int, results reach callers only through the shared
 * Compose states, and the call itself always returns Unit.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat.ChatMessage

class ActiveItemUpdater(
    val items: ArrayList<ChatMessage>,
    val multiSelect: Boolean,
    val selectedKeys: ArrayList<String>,
    val selectedList: SnapshotStateList<PhotoViewerItem>,
    val pendingState: MutableState<Any?>,
    val draftState: MutableState<Any?>,
    val selectionState: MutableState<Any?>,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // A non-Int argument throws ClassCastException, while an out-of-range index makes
        // getOrNull yield null, so nothing changes.
        val startIndex = value as Int
        items.getOrNull(startIndex)?.let { message ->
            if (ChatPhotoUi.hasAttachedPhoto(message)) return@let
            if (multiSelect) {
                ChatComposables.g2(selectedList, pendingState, draftState, selectedKeys)
            } else {
                // Keeps chat order and takes every message that passes the same hasAttachedPhoto
                // check and has a non-null, non-blank imageUrl.
                val openedlistState = items.fold(arrayListOf<PhotoViewerItem>()) { result, item ->
                    if (!ChatPhotoUi.hasAttachedPhoto(item)) {
                        item.imageUrl?.takeIf { url -> url.isNotBlank() }?.let { url ->
                            result.add(
                                PhotoViewerItem(
                                    itemId = item.id,
                                    imageUrl = url,
                                    text = item.text,
                                    time = item.time,
                                ),
                            )
                        }
                    }
                    result
                }

                // An empty viewer list leaves selectionState untouched.
                if (openedlistState.isNotEmpty()) {
                    // Falls back to 0 when the tapped message has no entry; for example, entries
                    // for ids a, b, c and tapped id b give 1.
                    val clickedIndex = openedlistState
                        .indexOfFirst { item -> item.itemId == message.id }
                        .takeIf { it >= 0 } ?: 0

                    selectionState.value = Pair(
                        openedlistState,
                        clickedIndex,
                    )
                }
            }
        }
        return Unit
    }
}
