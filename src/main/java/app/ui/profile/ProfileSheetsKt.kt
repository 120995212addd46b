package app.ui.profile

import androidx.compose.runtime.MutableState

/** The sheet flags StateUpdateAction2 sets through ProfileSheetsKt (GroupInfoScreen.kt's setters in Kotlin). */
object ProfileSheetsKt {
    @JvmStatic
    fun setOptionsSheetShown(state: MutableState<Boolean>, value: Boolean) { state.value = value }

    @JvmStatic
    fun setMembersSheetShown(state: MutableState<Boolean>, value: Boolean) { state.value = value }
}
