package app.ui.nav

import androidx.compose.runtime.MutableState

/** Shows or hides what [state] controls. */
fun setVisibleFlag(state: MutableState<Any?>, visible: Boolean) {
    state.value = visible
}
