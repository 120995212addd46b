package e

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * Disposal result of StartChatActions kind 11 (variant 3): the state that holds the lifecycle
 * observer adapter is cleared when the effect leaves.
 */
class b_2(private val state: MutableState<Any?>, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        state.value = null
    }
}
