/*
 * Builds callbacks for form fields. One scrolls a field into view when it gains focus, and the
 * other forwards a label, sanitized on request, together with a checked flag.
 */
package app.ui.profile

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun onFocusChangedForVisibleField(scope: CoroutineScope, scrollOnFocus: Boolean, bringIntoViewRequester: BringIntoViewRequester): (FocusState) -> Unit = { focusState ->
    if (focusState.isFocused && scrollOnFocus) {
        // The scroll runs in the caller's scope, so the focus callback returns at once. Losing
        // focus does nothing.
        scope.launch {
            autofillScrollWorkaround(bringIntoViewRequester)
        }
    }
}

fun onCheckedChangeForField(label: String, sanitize: Boolean, onValueChange: (String, Boolean) -> Unit): (Boolean) -> Unit = { checked ->
    val clean = if (sanitize) sanitizeFieldValue(label) else label
    onValueChange(clean, checked)
}
