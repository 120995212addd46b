/*
 * A function object that, when called with a tag, first clears search focus and the keyboard
 * through clearSearchFocus and then writes the tag into queryState, so observers of the query see
 * the new text.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class SearchTagHandler(private val focusManager: FocusManager, private val keyboardController: SoftwareKeyboardController, private val queryState: MutableState<String>, private val kind: Int) : (String) -> Unit {
    override fun invoke(tag: String) {
        clearSearchFocus(focusManager, keyboardController)
        queryState.value = tag
    }
}
