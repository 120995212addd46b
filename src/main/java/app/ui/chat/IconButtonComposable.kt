package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import android.content.Context
import app.chat.ChatMessage
import app.chat.ProfileCache

/**
 * Helpers of the chat screen that its lambdas reach by this name: setters and getters of the screen's
 * remembered flags, and small selection/focus steps.
 */
object IconButtonComposable {
    @JvmStatic fun setOpenState(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setFlagState(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setBooleanState(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setToggleState(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setShown(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setMenuExpanded(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    @JvmStatic fun setStoriesVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }

    @JvmStatic fun isFlagSet(state: MutableState<Boolean>): Boolean = state.value
    @JvmStatic fun getToggleState(state: MutableState<Boolean>): Boolean = state.value
    @JvmStatic fun isBusy(state: MutableState<Boolean>): Boolean = state.value
    @JvmStatic fun isSilentSelected(state: MutableState<Boolean>): Boolean = state.value
    @JvmStatic fun isPinnedSelected(state: MutableState<Boolean>): Boolean = state.value
    @JvmStatic fun isQueryValid(state: MutableState<String>): Boolean = state.value.isNotBlank()

    @JvmStatic fun <T> toArrayList(items: List<T>): ArrayList<T> = ArrayList(items)

    /** How many loaded messages are in the selection. */
    @JvmStatic fun countSelected(messages: List<ChatMessage>, selected: MutableState<Set<String>>): Int =
        messages.count { it.id in selected.value }

    /** Closes the suggestion panel; dismissed records whether the user closed it. */
    @JvmStatic fun clearFocusAndHide(
        focusRequester: FocusRequester,
        keyboard: SoftwareKeyboardController?,
        dismissed: MutableState<Boolean>,
        shown: MutableState<Boolean>,
        byUser: Boolean,
    ) {
        shown.value = false
        dismissed.value = byUser
        focusRequester.freeFocus()
        keyboard?.hide()
    }

    @JvmStatic fun clearFocusAndHideKeyboard(focusManager: FocusManager, keyboard: SoftwareKeyboardController?) {
        focusManager.clearFocus()
        keyboard?.hide()
    }

    /** Shows or hides the emoji panel; the keyboard gives way to the panel. */
    @JvmStatic fun setEmojiPanelVisible(
        focusRequester: FocusRequester,
        keyboard: SoftwareKeyboardController?,
        text: MutableState<*>,
        panel: MutableState<Boolean>,
        visible: Boolean,
    ) {
        panel.value = visible
        if (visible) keyboard?.hide()
    }

    /** A failed request: runs the caller's failure step, then shows the error unless offline. */
    @JvmStatic fun reportFailure(context: Context, onFailure: () -> Any?, error: Throwable, message: String) {
        onFailure()
        ProfileCache.showErrorIfOnline(context, error, message)
    }
}

internal fun showError(context: Context, onFailure: () -> Any?, error: Throwable, message: String) =
    IconButtonComposable.reportFailure(context, onFailure, error, message)
