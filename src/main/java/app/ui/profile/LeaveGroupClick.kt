package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * LeaveGroupSheet's "Передать права и выйти" (kind 2): the leave sheet ([sheetShown]) closes and the
 * new owner's picker ([pickerShown]) opens in transfer mode ([transferMode]), so the owner leaves once
 * the group is handed over. A tap while a hand-over runs ([busy]) does nothing.
 */
class LeaveGroupClick(
    private val context: Context,
    private val sheetShown: MutableState<Boolean>,
    private val transferMode: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val pickerShown: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (busy.value) return
        sheetShown.value = false
        transferMode.value = true
        pickerShown.value = true
    }
}
