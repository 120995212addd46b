/*
 * A text field callback that stores each new value. When the text is non-empty and the field is
 * flagged focused, it calls a focus helper with focus = false. handlerKind 0 uses setComposerFocus
 * and any other value uses setChatInputFocus; otherwise the branches are identical.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue

class TextChangeHandler(
  private val textState: MutableState<TextFieldValue>,
  private val focusedState: MutableState<Boolean>,
  private val focusRequester: FocusRequester,
  private val keyboardController: SoftwareKeyboardController?,
  private val keyboardState: MutableState<Boolean>,
  val handlerKind: Int,
) : (TextFieldValue) -> Unit {
  override fun invoke(value: TextFieldValue) {
    when (handlerKind) {
      0 -> {
        // The value is stored before the focus check, so every edit, empty or not, reaches
        // textState.
        textState.value = value
        if (value.text.length > 0
            && focusedState.value) {
          setComposerFocus(
            focusRequester = focusRequester,
            keyboardController = keyboardController,
            keyboardState  = keyboardState,
            onFocusChange  = focusedState,
            focus          = false)
        }
      }

      else -> {
        textState.value = value
        if (value.text.length > 0
            && focusedState.value) {
          setChatInputFocus(
            focusRequester = focusRequester,
            keyboardController = keyboardController,
            keyboardState  = keyboardState,
            onFocusChange  = focusedState,
            focus          = false,
          )
        }
      }
    }
  } }
