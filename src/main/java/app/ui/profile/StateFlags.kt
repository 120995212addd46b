package app.ui.profile

import androidx.compose.runtime.MutableState

/** Clears a busy flag once its work ends, however it ended. */
internal fun resetBoolean(state: MutableState<Boolean>) {
    state.value = false
}

internal fun resetFlag(state: MutableState<Boolean>) {
    state.value = false
}

@JvmName("resetFlagOf")
internal fun MutableState<Boolean>.resetFlag() {
    value = false
}
