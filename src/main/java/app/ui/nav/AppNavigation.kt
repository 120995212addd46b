package app.ui.nav

import androidx.compose.runtime.MutableState

/** The navigation's state setters that StateUpdateAction2 (kind 26) calls. */
fun setActiveFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setIntState(value: Int, state: MutableState<Int>) { state.value = value }
