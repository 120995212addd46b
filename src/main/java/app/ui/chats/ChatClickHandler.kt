/*
 * Handles a long-press on a chat preview. It casts the argument to ChatPreview, gives long-press
 * haptic feedback, closes the search, settings and scan panels, and stores the chat in actionChat
 * as the target of the chat actions. Every kind value runs these same steps.
 */
package app.ui.chats

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.chat.ChatPreview

class ChatClickHandler(
    val hapticFeedback: HapticFeedback,
    val showSearch: MutableState<Boolean>,
    val showSettings: MutableState<Boolean>,
    val showScan: MutableState<Boolean>,
    val actionChat: MutableState<ChatPreview?>,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        // Throws ClassCastException if the argument is not a ChatPreview, before any feedback or
        // state change happens.
        p as ChatPreview
        when (kind) {
            0 -> {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                showSearch.value = false
                showSettings.value = false
                showScan.value = false
                actionChat.value = p
            }
            1 -> {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                showSearch.value = false
                showSettings.value = false
                showScan.value = false
                actionChat.value = p
            }
            2 -> {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                showSearch.value = false
                showSettings.value = false
                showScan.value = false
                actionChat.value = p
            }
            else -> {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                showSearch.value = false
                showSettings.value = false
                showScan.value = false
                actionChat.value = p
            }
        }
        // The function type returns Any?, so Unit is returned explicitly.
        return Unit
    }
}
