/*
 * Callable object that writes one field of one day's hours into hoursState, choosing the field by
 * kind.
 */
package app.ui.business

import androidx.compose.runtime.MutableState
import app.api.BusinessDayHours

private class SettingsValueUpdater(
    private val hoursState: MutableState<Map<String, BusinessDayHours>>,
    private val dayKey: String,
    private val dayHours: BusinessDayHours,
    private val kind: Int
) : (Any?) -> Unit {
    // kind 0 sets the day's enabled flag, 1 its opening time, anything else its closing time
    override fun invoke(newValue: Any?) {
        when (kind) {
            // Assigns a new map in which only this day changes, built from the dayHours captured
            // at construction. For example, kind 1 with "10:00" replaces that day's open time. A
            // value of the wrong type throws ClassCastException.
            0 -> { val v = newValue as Boolean; hoursState.value = hoursState.value.toMutableMap().also { it[dayKey] = dayHours.copy(enabled = v) } }
            1 -> { val v = newValue as String; hoursState.value = hoursState.value.toMutableMap().also { it[dayKey] = dayHours.copy(open = v) } }
            else -> { val v = newValue as String; hoursState.value = hoursState.value.toMutableMap().also { it[dayKey] = dayHours.copy(close = v) } }
        }
    }
}
