/*
 * A focus listener that scrolls its field into view through the BringIntoViewRequester, on the
 * given coroutine scope, once the field gains focus. With kind 0 it waits 300 ms and then calls
 * bringIntoView. Any other kind hands the requester to ScrollIntoViewEffect.
 */
package app.ui.premium

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FocusBringIntoView(
    private val scope: CoroutineScope,
    private val requester: BringIntoViewRequester,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // A non-FocusState argument throws ClassCastException, and losing focus does nothing.
        val state = p1 as FocusState
        if (kind == 0) {
            if (state.isFocused) {
                scope.launch {
                    delay(300)
                    requester.bringIntoView()
                }
            }
        } else {
            if (state.isFocused) {
                scope.launch {
                    ScrollIntoViewEffect(requester)
                }
            }
        }
        return Unit
    }
}
